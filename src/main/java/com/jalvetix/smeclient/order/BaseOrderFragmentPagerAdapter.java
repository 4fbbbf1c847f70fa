/*
 * Base pager adapter whose page count and tab titles both come from getTitles(), so a subclass's
 * getItem must supply a fragment for every title index.
 */
package com.jalvetix.smeclient.order;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 订单列表页面的 {@link FragmentPagerAdapter}类, 提供每个Fragment的标题, 子类需重写 {@link #getItem(int)}
 * 方法, 并根据子类的item添加标题
 */
public abstract class BaseOrderFragmentPagerAdapter extends FragmentPagerAdapter {

  public BaseOrderFragmentPagerAdapter(FragmentManager fm) {
    super(fm);
  }
  
  @Override
  public int getCount() {
    // getTitles() is called on every count or title lookup, so it must return the same list each
    // time.
    return getTitles().size();
  }

  @Override
  public CharSequence getPageTitle(int position) {

    return getTitles().get(position);
  }

  /**
   * 获取所有的item的标题的list
   */
  public abstract List<String> getTitles();
}
