/*
 * A title-less dialog that lists ID types as radio rows; tapping a row reports that type through
 * the Select callback and closes the dialog.
 */
package com.jalvetix.smeclient.manage;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lymobility.shanglv.R;

import java.util.List;

public class IdTypeChooser extends Dialog {

  /**
   * Callback that receives the ID type the user tapped.
   */
  public interface Select {
    void onSelect(EditEmployeeActivity.IdType idType);
  }

  public IdTypeChooser(Context context, final List<EditEmployeeActivity.IdType> idTypes,
      final Select select) {
    super(context);
    // Window features must be requested before content is added, so this precedes addContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    LayoutInflater inflater = LayoutInflater.from(context);
    LinearLayout dialogLayout = (LinearLayout) inflater
        .inflate(R.layout.dialog_id_type_chooser, null);
    addContentView(dialogLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    // One row per ID type, in list order; each type's selected flag picks the filled or empty
    // radio image.
    int n = idTypes.size();
    for (int i = 0; i < n; i++) {
      // Inflated against the dialog layout for layout params but not attached; it is added to the
      // inner frame below.
      View item = inflater.inflate(R.layout.id_type_item, dialogLayout, false);
      final EditEmployeeActivity.IdType idType = idTypes.get(i);
      ((TextView) item.findViewById(R.id.id_type_name)).setText(idType.getName());
      if (idType.isSelected()) {
        ((ImageView) item.findViewById(R.id.radio_image)).setImageResource(R.drawable.radio_selected);
      } else {
        ((ImageView) item.findViewById(R.id.radio_image)).setImageResource(R.drawable.radio_unselected);
      }
      ((LinearLayout) dialogLayout.findViewById(R.id.select_id_type_frame)).addView(item);
      item.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A null callback is allowed; the tap then only closes the dialog.
          if (select != null) {
            select.onSelect(idType);
          }
          dismiss();
        }
      });
    }
  }
}
