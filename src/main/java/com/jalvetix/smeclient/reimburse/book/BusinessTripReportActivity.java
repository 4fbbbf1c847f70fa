/*
 * Shows one business-trip report, either read-only or editable, depending on the Mode passed in
 * the intent. onCreate reads the mode and business number and starts the fetch through
 * FlightController, then binds the views. refresh copies the shared report object into the form,
 * and text watchers and the date dialog write user edits back into that same object. Submit
 * validates the report with BusinessTripReportValidator before sending it. A load failure or a
 * successful submit closes the screen, while a failed submit leaves it open.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.StringResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.BusinessTripReport;
import com.jalvetix.reimburse.response.BusinessTripReportResponse;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.util.DateUtil;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.lymobility.shanglv.R;

import java.util.Calendar;

import org.apache.commons.lang3.time.DateFormatUtils;

public class BusinessTripReportActivity extends BaseActivity
{
  /**
   * Intent key for the Mode value. If the value is missing, mode stays null, which takes the
   * read-only path everywhere.
   */
  public static final String EXTRA_MODEL = "extra.mode";
  /**
   * Intent key for the business number, which is sent with the fetch and stamped onto the report
   * as its code.
   */
  public static final String EXTRA_PARAM = "extra.param";

  public enum Mode
  {
    VIEW, EDIT
  }

  private static final int LAYOUT = R.layout.activity_reimburse_report;

  private Mode mode;
  private String businessNumber;
  /**
   * Null until the fetch succeeds. After that it is the single object that edits write into and
   * that submit sends.
   */
  private BusinessTripReport report;

  private ViewHolder vh;

  private View.OnClickListener onClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      handleClick(v);
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(LAYOUT);

    initModel();
    initView();
  }

  private void initModel()
  {
    mode = (Mode) getIntent().getSerializableExtra(EXTRA_MODEL);
    businessNumber = getIntent().getStringExtra(EXTRA_PARAM);

    fetchReport();
  }

  private void initView()
  {
    vh = new ViewHolder(findViewById(android.support.design.R.id.content));

    // Each edit field copies its text into report on every change. timeText gets no watcher
    // because it is set only through chooseTime.
    addTextWatcher(vh.nameEdit);
    addTextWatcher(vh.titleEdit);
    addTextWatcher(vh.addressEdit);
    addTextWatcher(vh.taskEdit);
    addTextWatcher(vh.partnerEdit);
    addTextWatcher(vh.workEdit);
    addTextWatcher(vh.issueEdit);
    addTextWatcher(vh.proposalEdit);
    addTextWatcher(vh.extraEdit);

    // Any mode other than EDIT, including a null mode, disables every field and hides the submit
    // button.
    boolean editable = mode == Mode.EDIT;

    vh.nameEdit.setEnabled(editable);
    vh.titleEdit.setEnabled(editable);
    vh.timeText.setEnabled(editable);
    vh.addressEdit.setEnabled(editable);
    vh.taskEdit.setEnabled(editable);
    vh.partnerEdit.setEnabled(editable);
    vh.workEdit.setEnabled(editable);
    vh.issueEdit.setEnabled(editable);
    vh.proposalEdit.setEnabled(editable);
    vh.extraEdit.setEnabled(editable);
    vh.submitBtn.setVisibility(editable ? View.VISIBLE : View.GONE);

    vh.timeText.setOnClickListener(onClickListener);
    vh.submitBtn.setOnClickListener(onClickListener);

    refresh();
  }

  private void refresh()
  {
    // The form stays hidden while report is null, so no watcher or date pick can reach the null
    // report before the fetch fills it.
    vh.root.setVisibility(report == null ? View.GONE : View.VISIBLE);

    if (report != null)
    {
      // setText also fires the watchers, so each value is written straight back into report
      // unchanged.
      vh.nameEdit.setText(report.getName());
      vh.titleEdit.setText(report.getPost());
      vh.timeText.setText(report.getTime());
      vh.addressEdit.setText(report.getAddress());
      vh.partnerEdit.setText(report.getPartner());
      vh.taskEdit.setText(report.getTask());
      vh.workEdit.setText(report.getWork());
      vh.issueEdit.setText(report.getQuestion());
      vh.proposalEdit.setText(report.getProposal());
      vh.extraEdit.setText(report.getNewInfo());
    }
  }

  private void fetchReport()
  {
    showLoadingDialog();
    FlightController.call(false, ClientService.SmeService.FETCH_BUSINESS_TRIP_REPORT, new ControllerListener<BusinessTripReportResponse>()
    {
      @Override
      public void succeed(BusinessTripReportResponse response)
      {
        dismissLoadingDialog();
        report = response.getData().getData();
        // A missing report ends VIEW mode with a toast and closes the screen. In EDIT mode it
        // becomes a blank report for the user to fill in.
        if (report == null)
        {
          if (mode != Mode.EDIT)
          {
            showToast("没有找到差旅报告");
            finish();
            return;
          }
          else
          {
            report = new BusinessTripReport();
          }
        }
        // Setting the code here ties both a fetched report and a new blank one to the requested
        // business number before submit.
        report.setCode(businessNumber);
        refresh();
      }

      @Override
      public void fail(int code, String message, BusinessTripReportResponse response)
      {
        dismissLoadingDialog();
        showToast(message);
        // A load failure closes the screen because there is no report to show.
        finish();
      }

      @Override
      public void occurException(Exception e)
      {
        dismissLoadingDialog();
        showToast("请求出错");
        finish();
      }
    }, businessNumber);
  }

  private void submitReport()
  {
    // Validation runs on the in-memory report, which the watchers keep in step with the fields.
    // The first missing field's message stops the submit before any request is sent.
    String msg = new BusinessTripReportValidator(report).validate();
    if (msg != null)
    {
      showToast(msg);
      return;
    }

    showLoadingDialog();
    FlightController.call(false, ClientService.SmeService.SUBMIT_BUSINESS_TRIP_REPORT, new ControllerListener<StringResponse>()
    {
      @Override
      public void succeed(StringResponse response)
      {
        dismissLoadingDialog();

        showToast("提交成功");
        finish();
      }

      @Override
      public void fail(int code, String message, StringResponse response)
      {
        // Unlike load failures, submit errors leave the activity open so the user can retry.
        dismissLoadingDialog();

        showToast(message);
      }

      @Override
      public void occurException(Exception e)
      {
        dismissLoadingDialog();

        showToast("请求出错");
      }
    }, report);
  }

  private void chooseTime()
  {
    Calendar calendar = Calendar.getInstance();
    // Preselects the stored date if there is one, otherwise today. The stored text has to match
    // yyyy-MM-dd for the parse.
    if (!TextUtils.isEmpty(report.getTime()))
    {
      calendar.setTime(DateUtil.parse(report.getTime(), "yyyy-MM-dd"));
    }

    DateWidgetDlg.createForReimburse(this, new DateWidgetDlg.DateSelectDone()
    {
      @Override
      public void dateSelected(Calendar calendar)
      {
        // Uses the same pattern that chooseTime parses, so a picked date round-trips. refresh then
        // shows it in timeText.
        String time = DateFormatUtils.format(calendar, "yyyy-MM-dd");
        report.setTime(time);

        refresh();
      }
    }, calendar).show();
  }

  private void handleTextChanged(EditText editText, String text)
  {
    // Routes by view id to the matching report setter. Ids not listed here, including timeText's,
    // are ignored.
    switch (editText.getId())
    {
    case R.id.name:
      report.setName(text);
      break;
    case android.support.v4.R.id.title:
      report.setPost(text);
      break;
    case R.id.address:
      report.setAddress(text);
      break;
    case R.id.task:
      report.setTask(text);
      break;
    case R.id.partner:
      report.setPartner(text);
      break;
    case R.id.work:
      report.setWork(text);
      break;
    case R.id.issue:
      report.setQuestion(text);
      break;
    case R.id.proposal:
      report.setProposal(text);
      break;
    case R.id.extra:
      report.setNewInfo(text);
      break;
    default:
      break;
    }
  }

  private void addTextWatcher(final EditText editText)
  {
    editText.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
      }

      @Override
      public void afterTextChanged(Editable s)
      {
        // Only afterTextChanged does any work, so after every keystroke or setText the whole
        // current text replaces the field's value.
        handleTextChanged(editText, s.toString());
      }
    });
  }

  private void handleClick(View v)
  {
    switch (v.getId())
    {
    case R.id.submit:
      submitReport();
      break;
    case android.support.v4.R.id.time:
      chooseTime();
      break;
    default:
      break;
    }
  }

  @Override
  protected String getActionBarTitle()
  {
    return "差旅报告";
  }

  /**
   * Looks up the form's views once under the given root. The casts assume the view types that the
   * layout declares.
   */
  static class ViewHolder
  {
    final View root;
    final EditText nameEdit;
    final EditText titleEdit;
    final TextView timeText;
    final EditText addressEdit;
    final EditText taskEdit;
    final EditText partnerEdit;
    final EditText workEdit;
    final EditText issueEdit;
    final EditText proposalEdit;
    final EditText extraEdit;
    final Button submitBtn;

    ViewHolder(View root)
    {
      this.root = root;
      nameEdit = (EditText) root.findViewById(R.id.name);
      titleEdit = (EditText) root.findViewById(android.support.v4.R.id.title);
      timeText = (TextView) root.findViewById(android.support.v4.R.id.time);
      addressEdit = (EditText) root.findViewById(R.id.address);
      taskEdit = (EditText) root.findViewById(R.id.task);
      partnerEdit = (EditText) root.findViewById(R.id.partner);
      workEdit = (EditText) root.findViewById(R.id.work);
      issueEdit = (EditText) root.findViewById(R.id.issue);
      proposalEdit = (EditText) root.findViewById(R.id.proposal);
      extraEdit = (EditText) root.findViewById(R.id.extra);
      submitBtn = (Button) root.findViewById(R.id.submit);
    }
  }

}
