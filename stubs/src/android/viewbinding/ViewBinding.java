// Stands for android.viewbinding.ViewBinding of com.android.databinding:viewbinding 9.5.0, which the
// data-binding runtime 9.5.0 (ViewDataBinding implements it) needs and Maven Central does not serve.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
