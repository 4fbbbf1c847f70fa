/*
 * Shows a small menu with two import options: a business-trip application and orders. The two
 * options launch separate import activities. The reimbursement param and a flag that disables the
 * application option travel in the fragment arguments, which create fills. Each option first
 * checks its preconditions, showing a toast if they fail. It then starts its activity for a result
 * on the host activity and closes the menu.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalvetix.apply.ChooseApplyParam;
import com.jalvetix.reimburse.param.ReimburseInfoParam;
import com.jalvetix.smeclient.control.SmeCache;
import com.lymobility.shanglv.R;

public class ImportMenuDialog extends DialogFragment
{
  private static final String ARG_PARAM = "arg:param";
  private static final String ARG_DISABLE_APPLY = "arg:apply";
  /**
   * Request codes the host activity uses to tell the two import results apart in onActivityResult.
   */
  public static final int REQUEST_ADD_APPLY = 0x1101;
  public static final int REQUEST_IMPORT_ORDER = 0x1102;

  private View.OnClickListener onClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      // dismiss runs after either import method returns, including when that method stopped early
      // on a toast.
      switch (v.getId())
      {
        case R.id.business_trip:
          importBusinessTrip();

          dismiss();
          break;
        case R.id.order:
          importOrder();

          dismiss();
          break;
      }
    }
  };

  /**
   * The fragment framework needs a public no-argument constructor to recreate the dialog. State
   * goes through the arguments set in create, not through constructor parameters.
   */
  public ImportMenuDialog()
  {

  }

  public static ImportMenuDialog create(ReimburseInfoParam param, boolean disableApply)
  {
    Bundle bundle = new Bundle();
    bundle.putSerializable(ARG_PARAM, param);
    bundle.putBoolean(ARG_DISABLE_APPLY, disableApply);

    ImportMenuDialog fragment = new ImportMenuDialog();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Removes the dialog's title area so that only the inflated menu layout shows.
    setStyle(DialogFragment.STYLE_NO_TITLE, 0);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.fragment_menu_import, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    view.findViewById(R.id.business_trip).setOnClickListener(onClickListener);
    view.findViewById(R.id.order).setOnClickListener(onClickListener);

    // With the flag set, or with no flag stored at all, the application option is hidden.
    boolean disableApply = getArguments().getBoolean(ARG_DISABLE_APPLY, true);
    if (disableApply)
    {
      view.findViewById(R.id.business_trip).setVisibility(View.GONE);
    }
  }

  private void importBusinessTrip()
  {
    ReimburseInfoParam param = (ReimburseInfoParam) getArguments().getSerializable(ARG_PARAM);
    // An employee id of 0 means no reimbursing person has been imported yet.
    if (param.getEmployeeId() == 0)
    {
      showToast("请先导入报销人");
      return;
    }

    ChooseApplyParam applyParam = new ChooseApplyParam();
    applyParam.setEmployeeId(String.valueOf(param.getEmployeeId()));
    applyParam.setApplyId(SmeCache.getLoginUser().id);

    Intent intent = new Intent(getActivity(), BusinessTripOrderImporter.class);
    intent.putExtra("extra.param", applyParam);

    // Started on the activity rather than the fragment, so the result arrives in the activity's
    // onActivityResult.
    getActivity().startActivityForResult(intent, REQUEST_ADD_APPLY);
  }

  private void importOrder()
  {
    Bundle bundle = getArguments();
    boolean disableApply = bundle.getBoolean(ARG_DISABLE_APPLY);
    ReimburseInfoParam param = (ReimburseInfoParam) bundle.getSerializable(ARG_PARAM);

    if (param.getEmployeeId() == 0)
    {
      showToast("请先导入报销人");
      return;
    }

    // When application import is enabled, an application code has to be present before orders can
    // be imported.
    if (!disableApply && TextUtils.isEmpty(param.getApplyCode()))
    {
      showToast("请先导入出差申请单");
      return;
    }

    Intent intent = new Intent(getActivity(), ImportOrderListActivity.class);
    intent.putExtra("extra.reimburse_param", param);

    getActivity().startActivityForResult(intent, REQUEST_IMPORT_ORDER);
  }

  private void showToast(String message)
  {
    Context context = getActivity().getApplicationContext();
    Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
    toast.show();
  }
}
