/*
 * Shows the detail screen for a circular or diary entry and lets a non-staff user acknowledge it.
 * onCreate either unwraps a circular passed in the intent (when detailArticleId is 0 or missing)
 * or fetches it by id through loadFromServer, whose listener stores the result and calls
 * loadDetailView. loadDetailView fills the views, builds checkboxes, radio buttons or a text area
 * for the acknowledgement type, and sends a "read" status for an unviewed item. The acknowledge
 * button's handler gathers the chosen options or remark into resultOptions and resultRemark before
 * acknowledgeToServer sends an "acknowledged" status. The type field picks diary or circular
 * server methods in every request.
 */
package com.talrirex.uis.circular;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrirex.uis.ActionBarUtils;
import com.talrirex.uis.App;
import com.talrirex.uis.BaseActivity;
import com.talrirex.uis.R;
import com.talrirex.uis.circular.adapter.AttachmentsListAdapter;
import com.talrirex.uis.circular.api.AcknowledgeRequest;
import com.talrirex.uis.circular.api.CircularDetailsRequest;
import com.talrirex.uis.modals.Student;
import com.talrirex.uis.modals.User;
import com.talrirex.uis.rpc.RPCRequest;
import com.talrirex.uis.rpc.ResponseError;
import com.talrirex.uis.utils.FlashMessage;

import java.util.ArrayList;
import java.util.Iterator;

import me.gujun.android.taggroup.TagGroup;

import org.json.JSONArray;
import org.parceler.Parcels;

public class CircularDetailViewActivity extends BaseActivity {

    /**
     * Besides marking the explicit acknowledgement in acknowledgeListener, this tag is what makes
     * acknowledgeToServer show the progress wheel and attach the selected option ids.
     */
    private static final int REQUEST_TAG_ACKNOWLEDGE = 103;
    Button acknowledgeButton;
    EditText acknowledgeText;
    /**
     * Set from the displayed circular in loadDetailView; the click handler maps a chosen radio
     * title or checkbox position back to one of its options.
     */
    Acknowledgement acknowledgement;
    private AttachmentsListAdapter attachmentsAdapter;
    private Circular circular;
    private int circularId;
    private FlashMessage flashMessage;
    RadioGroup radioGroup;
    RadioButton resultButton;
    /**
     * Remark typed in ACKNOWLEDGE_ONLY mode; it is sent as the remarks parameter, and stays null
     * in the option modes so remarks goes out empty.
     */
    private String resultRemark;
    Circular loadedCircular = new Circular();
    /**
     * Cleared at the start of every click, then filled with the options chosen in single or
     * multiple mode; their ids become selected_options.
     */
    private ArrayList<CustomOptions> resultOptions = new ArrayList<>();
    /**
     * Replaced in onCreate by the TYPE extra; values such as classwork, diary or homework switch
     * every request to the diary methods.
     */
    private String type = "circular";

    RPCRequest.OnResponseListener acknowledgeListener = new RPCRequest.OnResponseListener<String>() {
        @Override
        public void onSuccessResponse(RPCRequest request, String response) {
            // acknowledgeReadToServer shares this listener but never sets a tag, so only the
            // explicit acknowledgement hides the progress wheel and the button.
            if (request.getRequestTag() == REQUEST_TAG_ACKNOWLEDGE) {
                hideProgressWheel(true);
                if (response.equalsIgnoreCase("SUCCESS")) {
                    showAlert("Acknowledged successfully.", "Success");
                }
                acknowledgeButton.setVisibility(View.GONE);
            }
            // Runs for any successful status request, read or acknowledged, not only the tagged
            // one.
            App.needToUpdateHome = true;
        }

        @Override
        public void onErrorResponse(RPCRequest request, ResponseError error) {
            if (request.getRequestTag() == REQUEST_TAG_ACKNOWLEDGE) {
                hideProgressWheel(true);
            }
        }
    };
    /**
     * Receives the detail fetch started by loadFromServer, including the one started again from
     * the retry button.
     */
    RPCRequest.OnResponseListener listener = new RPCRequest.OnResponseListener<Circular>() {
        public void onSuccessResponse(RPCRequest request, Circular response) {
            circular = response;
            // Both fields hold the same response. The click handler reads circular, while
            // loadedCircular is the one passed to loadDetailView.
            loadedCircular = response;
            hideProgressWheel(true);
            // A null response leaves the screen empty; the progress wheel has already been hidden
            // above.
            if (loadedCircular != null) {
                loadDetailView(loadedCircular);
            }
        }

        public void onErrorResponse(RPCRequest request, ResponseError error) {
            hideProgressWheel(true);
            flashMessage.setTitleText(error.getErrorTitle());
            flashMessage.setSubTitleText(error.getErrorSummary());
            flashMessage.setReTryButtonText("Try again");
            // A new click listener is set on each error, so a retry shows the wheel, fetches again
            // and then dismisses the message.
            flashMessage.setOnButtonClickListener(new FlashMessage.OnClickRefreshListener() {
                @Override
                public void onClicked(FlashMessage message) {
                    showProgressWheel();
                    loadFromServer();
                    flashMessage.hide(true);
                }
            });
            flashMessage.present();
        }
    };

    /**
     * Sets up views, reads the intent, then either renders a passed circular or starts a fetch,
     * and finally asks for storage permission if it is not yet granted.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circular_detail_view);
        ActionBarUtils.setActionBar(this, true);
        updateActionBar();
        acknowledgeButton = findViewById(R.id.acknowledge);
        try {
            type = getIntent().getStringExtra("TYPE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActionBarUtils.setActionBar(this, true);
        setTitle("Detail");
        try {
            // 0 is the default when the extra is absent, so a missing id takes the parcel branch.
            circularId = getIntent().getIntExtra("detailArticleId", 0);

            if (circularId == 0) {
                // On this path circular is set but loadedCircular keeps its empty new Circular,
                // and nothing is fetched.
                circular = Parcels.unwrap(getIntent().getParcelableExtra("Circular_PARCEL_KEY"));
                loadDetailView(circular);
            } else {
                showProgressWheel();
                loadFromServer();
            }
        } catch (Exception e) {
            // Any exception from unwrapping or rendering is only logged, so the screen can stay
            // partly filled.
            Log.d("NullPointerException", String.valueOf(e.getMessage()));
        }
        flashMessage = findViewById(R.id.flash_message);
        acknowledgeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultOptions.clear();
                // Relies on circular having been loaded, either from the parcel or from the fetch
                // listener.
                switch (circular.getAcknowledgement().getType()) {
                    case CUSTOM_OPTIONS_SINGLE:
                        // getCheckedRadioButtonId gives -1 when nothing is checked, and
                        // findViewById finds no view for it, so resultButton is null and the alert
                        // is shown.
                        resultButton = findViewById(radioGroup.getCheckedRadioButtonId());
                        if (resultButton == null) {
                            showAlert("Please select an option to acknowledge.", "Failed attempt");
                            break;
                        }
                        // The option is found again by its displayed title, so two options with
                        // the same title resolve to one.
                        resultOptions.add(Acknowledgement.getCustomOptionsByTitle(acknowledgement,
                                resultButton.getText().toString()));
                        acknowledgeToServer(REQUEST_TAG_ACKNOWLEDGE);
                        break;
                    case CUSTOM_OPTIONS_MULTIPLE:
                        // checkbox ids are 1-based, option indexes 0-based
                        for (int i = 0; i < circular.getAcknowledgement().getCustomOptions().size(); i++) {
                            // For three options this reads checkbox1 to checkbox3 and adds options
                            // 0 to 2 in order for every checked box.
                            if (((CheckBox) findViewById(getCheckBox(i + 1))).isChecked()) {
                                resultOptions.add(acknowledgement.getCustomOptions().get(i));
                            }
                        }
                        if (resultOptions.size() == 0) {
                            showAlert("Please select an option to acknowledge.", "Failed attempt");
                            break;
                        }
                        acknowledgeToServer(REQUEST_TAG_ACKNOWLEDGE);
                        break;
                    case ACKNOWLEDGE_ONLY:
                        resultRemark = acknowledgeText.getText().toString();
                        // Remarks shorter than 10 characters are rejected, so "Noted" with 5
                        // characters shows the alert and nothing is sent.
                        if (resultRemark.length() < 10) {
                            showAlert("Please enter your response in not less than 10 characters", "Failed attempt");
                            break;
                        }
                        acknowledgeToServer(REQUEST_TAG_ACKNOWLEDGE);
                        // The field is locked right after the call returns, without waiting for
                        // the server's answer.
                        acknowledgeText.setEnabled(false);
                        acknowledgeText.setTextColor(getResources().getColor(R.color.black));
                        break;
                    default:
                        break;
                }
            }
        });
        // Request code 1 must match the case in onRequestPermissionsResult.
        if (checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }
    }

    /**
     * Only request code 1 is handled; a denial shows a toast and a grant needs no action.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                    break;
                }
        }
    }

    /**
     * Picks one of four server methods from two inputs: a fromList extra selects the ForParent
     * variants, and a diary-like type selects Diary over Circular, so classwork from a list uses
     * getDiaryDetailsForParent.
     */
    private void loadFromServer() {
        CircularDetailsRequest request = new CircularDetailsRequest(this, listener, type);
        if (getIntent().hasExtra("fromList")) {
            if (type.equals("classwork") || type.equals("diary") || type.equals("homework") || type.equals("classnote") || type.equals("project") || type.equals("assignment"))
                request.setMethod("getDiaryDetailsForParent");
            else
                request.setMethod("getCircularDetailsForParent");
        } else {
            if (type.equals("classwork") || type.equals("diary") || type.equals("homework") || type.equals("classnote") || type.equals("project") || type.equals("assignment"))
                request.setMethod("getSchoolsDiaryDetails");
            else
                request.setMethod("getSchoolsCircularDetails");

        }
        request.addParam("id", circularId);
        // The force flag simply mirrors whether the network is reachable at the moment of firing.
        if (!isNetworkAvailable()) {
            request.setForceRequest(false);
        } else {
            request.setForceRequest(true);

        }
        request.fire();
    }

    /**
     * Builds the acknowledged status request; callers pass REQUEST_TAG_ACKNOWLEDGE so the listener
     * hides the wheel and the button when it answers.
     */
    private void acknowledgeToServer(int requestTag, String remarks) {
        AcknowledgeRequest request = new AcknowledgeRequest(this, acknowledgeListener);
        if (requestTag == REQUEST_TAG_ACKNOWLEDGE) {
            showProgressWheel();
            // In ACKNOWLEDGE_ONLY mode the list is empty, so only remarks are sent and
            // selected_options is left out.
            if (resultOptions.size() > 0) {
                JSONArray selectoptions = new JSONArray();
                for (CustomOptions opt : resultOptions) {
                    selectoptions.put(opt.getId());
                }
                request.addParam("selected_options", selectoptions);
            }
        }
        request.setRequestTag(requestTag);
        // Null remarks are sent as an empty string, so the remarks parameter is always present.
        if (remarks != null) {
            request.addParam("remarks", remarks);
        } else {
            request.addParam("remarks", "");
        }
        // Only diary-like types override the method; circulars keep whatever AcknowledgeRequest
        // uses by default.
        if (type.equals("classwork") || type.equals("diary") || type.equals("homework") || type.equals("classnote") || type.equals("project") || type.equals("assignment")) {
            request.setMethod("acknowledgeDiaryNote");
        }
        // The acknowledgement is sent for all students returned by Student.getAllStudentForAPI,
        // not one chosen child.
        request.addParam("children", Student.getAllStudentForAPI());
        // Uses the loaded circular's id rather than circularId, so circular must not be null here.
        request.addParam("id", circular.getId());
        request.addParam("status", "acknowledged");


        if (!isNetworkAvailable()) request.setForceRequest(false);
        else request.setForceRequest(true);
        request.fire();

    }

    /**
     * Sends only for a non-staff user on a circular whose acknowledgedStatus is "no"; each other
     * case shows a toast and sends nothing.
     */
    private void acknowledgeToServer(int requestTag) {
        if (!User.getInstance().isStaffLogin()) {
            if (circular.getAcknowledgedStatus().equals("no")) {
                // An empty remark is turned into null, which the overload then sends as an empty
                // string.
                if (resultRemark == null || resultRemark.equalsIgnoreCase("")) {
                    acknowledgeToServer(requestTag, null);
                } else {
                    acknowledgeToServer(requestTag, resultRemark);
                }
            } else {
                Toast.makeText(CircularDetailViewActivity.this, "Action not permitted.", Toast.LENGTH_SHORT).show();

            }
        } else {
            Toast.makeText(CircularDetailViewActivity.this, "Operation not permitted.", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Sends the read status, using the shared listener with the default tag so no progress wheel
     * or button change follows.
     */
    private void acknowledgeReadToServer() {
        AcknowledgeRequest request = new AcknowledgeRequest(this, acknowledgeListener);
        if (circular != null) {
            // An item already marked viewed sends nothing.
            if (circular.getViewStatus())
                return;
            request.addParam("id", circular.getId());
        } else {
            // Without a loaded circular the id from the intent is sent instead.
            request.addParam("id", circularId);
        }
        request.addParam("children", Student.getAllStudentForAPI());
        request.addParam("status", "read");
        if ("classwork".equals(type) || "diary".equals(type) || "homework".equals(type) || type.equals("classnote") || type.equals("project") || type.equals("assignment")) {
            request.setMethod("acknowledgeDiaryNote");
        }
        if (!isNetworkAvailable()) {
            request.setForceRequest(false);
        } else {
            request.setForceRequest(true);

        }
        request.fire();

    }

    /**
     * The parameter hides the circular field, so everything here renders the object passed in,
     * which can be the parcel or the fetched response.
     */
    public void loadDetailView(Circular circular) {
        TextView from = findViewById(R.id.from);
        // Only the name is guarded; the lines below call methods on circular without a null check.
        if (circular != null) {
            from.setText(circular.getName());
        }
        TagGroup mTagGroup = findViewById(R.id.subject_tag);
        ArrayList<String> tagNameList = new ArrayList<>();
        // The subject, when present, is shown as a single tag; otherwise the tag group is hidden.
        if (circular.getSubjectName() != null) {
            tagNameList.add(circular.getSubjectName());
            mTagGroup.setTags(tagNameList);
        }
        else
            mTagGroup.setVisibility(View.GONE);
        WebView messageView = findViewById(R.id.message);
        // Without a description both the message view and the line below it are hidden.
        if (circular.getDescription() == null) {
            findViewById(R.id.message_boottom_line).setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setWebViewClient(new WebViewClient());
            WebSettings mWebSettings = messageView.getSettings();
            mWebSettings.setSupportZoom(true);
            mWebSettings.setBuiltInZoomControls(true);
            mWebSettings.setDisplayZoomControls(false);
            // loadData renders the text as HTML, so newlines become breaks: "A\nB" is shown as A
            // and B on separate lines.
            messageView.loadData(circular.getDescription().replace("\n", "<br>"), "text/html; charset=utf-8", "UTF-8");
        }
        // Replaces the plain client set just above; http and https links open in an outside app
        // through ACTION_VIEW, while any other scheme returns false and loads inside the WebView.
        messageView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null || (!url.startsWith("http://") && !url.startsWith("https://"))){
                    return false;
                }

                view.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });
        ((TextView) findViewById(R.id.time)).setText(circular.getDetailDisplayDate());
        TextView to_date = findViewById(R.id.to_date);
        // Without a due date the view keeps whatever text the layout gives it.
        if (circular.getDetailDisplayToDate() != null)
            to_date.setText(String.format("%s", "Due date: " + circular.getDetailDisplayToDate()));
        TextView className = findViewById(R.id.class_name);
        if (circular.getClassName() != null)
            className.setText(String.format("Class : %s", circular.getClassName()));
        else
            className.setVisibility(View.GONE);
        // Acknowledgement controls appear only when both the acknowledgement and its type are set;
        // the button stays hidden once the status is "yes".
        if (!(circular.getAcknowledgement() == null || circular.getAcknowledgement().getType() == null)) {
            if (circular.getAcknowledgedStatus().equals("yes")) {
                acknowledgeButton.setVisibility(View.GONE);
            } else {
                acknowledgeButton.setVisibility(View.VISIBLE);
            }
            acknowledgement = circular.getAcknowledgement();
            if (acknowledgement.getType() == Acknowledgement.Type.CUSTOM_OPTIONS_MULTIPLE) {
                // getCheckBox returns 0 past the sixth position; a NullPointerException from
                // loading the boxes is logged rather than thrown.
                try {
                    loadCheckboxes(circular);
                } catch (NullPointerException e) {
                    Log.d("NullPointerException", String.valueOf(e.getMessage()));
                }
            } else if (acknowledgement.getType() == Acknowledgement.Type.CUSTOM_OPTIONS_SINGLE) {
                loadRadioButtons(circular);
            } else if (acknowledgement.getType() == Acknowledgement.Type.ACKNOWLEDGE_ONLY) {
                loadTextArea();
            }
        }

        // The attachments list is set up only for a non-empty asset list.
        if (!(circular.getArticleAssets() == null || circular.getArticleAssets().size() <= 0)) {
            RecyclerView attachmentsList = findViewById(R.id.attachments_list);
            attachmentsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            attachmentsAdapter = new AttachmentsListAdapter(this);
            attachmentsList.setAdapter(attachmentsAdapter);
            attachmentsAdapter.setData(circular.getArticleAssets());
        }
        // The read status is sent only by non-staff users and only for items not yet viewed.
        if (!circular.getViewStatus() && !User.getInstance().isStaffLogin()) {
            acknowledgeReadToServer();
            acknowledgement = circular.getAcknowledgement();
        }
    }

    /**
     * Fills checkbox1, checkbox2 and so on in option order with the option's title and preselected
     * state; boxes past the last option keep their layout state.
     */
    public void loadCheckboxes(Circular article) {
        int i = 1;
        Iterator it = article.getAcknowledgement().getCustomOptions().iterator();
        while (it.hasNext()) {
            CustomOptions cu = (CustomOptions) it.next();
            CheckBox checkBox = findViewById(getCheckBox(i));
            checkBox.setText(cu.getTitle());
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(cu.isSelected());
            i++;
        }
    }

    /**
     * Also stores radioGroup, which the click handler later reads to find the checked button.
     */
    public void loadRadioButtons(Circular article) {
        radioGroup = findViewById(R.id.radioGrp);
        radioGroup.setVisibility(View.VISIBLE);
        int i = 1;
        Iterator it = article.getAcknowledgement().getCustomOptions().iterator();
        while (it.hasNext()) {
            CustomOptions cu = (CustomOptions) it.next();
            // Radio buttons follow the same 1-based position to id mapping as the checkboxes.
            RadioButton radioButton = findViewById(getRadioButton(i));
            radioButton.setText(cu.getTitle());
            radioButton.setVisibility(View.VISIBLE);
            radioButton.setChecked(cu.isSelected());
            i++;

        }
    }

    /**
     * Looks the field up only on the first call; later calls only make it visible again.
     */
    public void loadTextArea() {
        if (acknowledgeText == null) {
            acknowledgeText = findViewById(R.id.acknowledge_text);
            if (circular != null) {
                acknowledgeText.setText(circular.getParentRemarks());
                // Existing parent remarks are shown read-only in black; the field stays editable
                // only when no remark exists yet.
                if (circular.getParentRemarks().equalsIgnoreCase("")) {
                    acknowledgeText.setEnabled(true);
                } else {
                    acknowledgeText.setEnabled(false);
                    acknowledgeText.setTextColor(getResources().getColor(R.color.black));
                }
            }
        }
        acknowledgeText.setVisibility(View.VISIBLE);
    }

    /**
     * Maps positions 1 to 6 to checkbox ids and anything else to 0; loadCheckboxes and the click
     * handler both use it, so position i always refers to option i - 1.
     */
    public int getCheckBox(int pos) {
        switch (pos) {
            case 1:
                return R.id.checkbox1;
            case 2:
                return R.id.checkbox2;
            case 3:
                return R.id.checkbox3;
            case 4:
                return R.id.checkbox4;
            case 5:
                return R.id.checkbox5;
            case 6:
                return R.id.checkbox6;
            default:
                return 0;
        }
    }

    /**
     * Maps positions 1 to 6 to radio ids and anything else to 0; only loadRadioButtons uses it, as
     * the click handler works from the checked id.
     */
    public int getRadioButton(int pos) {
        switch (pos) {
            case 1:
                return R.id.radio1;
            case 2:
                return R.id.radio2;
            case 3:
                return R.id.radio3;
            case 4:
                return R.id.radio4;
            case 5:
                return R.id.radio5;
            case 6:
                return R.id.radio6;
            default:
                return 0;
        }
    }

}
