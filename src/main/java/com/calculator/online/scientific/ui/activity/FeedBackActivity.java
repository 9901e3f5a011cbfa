/*
 * Runs a feedback form where the user types details, may pick a question type from a popup list
 * and may edit a prefilled contact email, then sends it all as one HTTP request. The detail text
 * drives the state: every edit refreshes a character counter and the send icon's alpha, and the
 * send click is ignored until that alpha is full. submitFeedback reads the inputs, checks the
 * email, network and emoji, then builds headers and a URL and passes this activity as the
 * listener. The request outcome comes back through onFinish or either onException, which all end
 * in a success toast and finish, or a failure toast.
 */
package com.calculator.online.scientific.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.config.AppConfig;
import com.calculator.calculator.tools.utils.AppInfoUtils;
import com.calculator.calculator.tools.utils.DisplayUtils;
import com.calculator.calculator.tools.utils.HttpUtils;
import com.calculator.calculator.tools.utils.NetworkUtils;
import com.calculator.calculator.tools.utils.ScreenUtils;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.ui.widget.FeedBackView;
import com.calculator.scientific.pro.R;
import com.cs.utils.net.IConnectListener;
import com.cs.utils.net.request.THttpRequest;
import com.cs.utils.net.response.IResponse;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;

public class FeedBackActivity extends Activity implements View.OnClickListener, FeedBackView.ItemClickListener, IConnectListener {

    /** Settings: the feedback server ("host:port", default this machine's stubs/feedback_server.py) and product id. */
    public static final String HOST_PROPERTY = "calculator.feedback.host";
    public static final String PID_PROPERTY = "calculator.feedback.pid";

    /**
     * Doubles as the send button; its alpha (0.5 or 1.0) is also the flag onClick reads to decide
     * whether submitting is allowed.
     */
    private ImageView menuIcon;

    private EditText detailEdit;

    private TextView charCountView;

    /**
     * Starts as the first account email found in initData, or empty, and is overwritten by
     * saveInputs with whatever is in emailEdit at submit time.
     */
    private String email;

    /**
     * Only set by saveInputs, so it holds the detail text as of the last submit attempt.
     */
    private String content;

    private EditText emailEdit;
    private TextView chooseTypeView;
    private RelativeLayout chooseContentLayout, detailContentLayout;

    /**
     * Index into this array is what gets sent as the question type, not the label text.
     */
    private String[] questionTypes;
    /**
     * Stays -1 until a popup item is clicked; submitFeedback replaces it with 3 if typeChosen is
     * still false.
     */
    private int selectedType = -1;
    private PopupWindow typePopup;
    private boolean typeChosen;

    /**
     * Each text change rewrites the counter as the current length over 300, e.g. 42 characters
     * shows "42/300", then refreshes the send icon's alpha.
     */
    private TextWatcher contentWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int textSize = detailEdit.getText().toString().length();
            charCountView.setText(textSize + "/300");
            updateMenuAlpha();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Callers start the form through this intent; it carries no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, FeedBackActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_layout);
        initData();
        initViews();
        EventTracker.getInstance().track("f000_set_f_feedback");
    }

    /**
     * Must run before initViews, which copies email into emailEdit.
     */
    private void initData() {
        List<String> accounts = ScreenUtils.getAccountEmails(this);
        if (accounts.size() > 0) {
            email = accounts.get(0);
        } else {
            email = "";
        }
        questionTypes = getResources().getStringArray(R.array.feedback_question_type_values);
    }

    /**
     * Starts the send icon at half alpha so an empty form cannot be submitted.
     */
    private void initViews() {
        menuIcon = (ImageView) findViewById(R.id.iv_menu);
        menuIcon.setAlpha(0.5f);
        menuIcon.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        charCountView = (TextView) findViewById(R.id.text_size);
        chooseTypeView = (TextView) findViewById(R.id.choose_tv);
        emailEdit = (EditText) findViewById(R.id.email_tv);
        detailContentLayout = (RelativeLayout) findViewById(R.id.detail_content_layout);
        // Touching anywhere in the detail area focuses detailEdit and forces the keyboard;
        // returning false lets the touch keep going. detailEdit is assigned below, before any
        // touch can arrive.
        detailContentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detailEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(detailEdit, InputMethodManager.SHOW_FORCED);
                return false;
            }
        });

        chooseContentLayout = (RelativeLayout) findViewById(R.id.choose_content);
        detailEdit = (EditText) findViewById(R.id.detail_content);
        detailEdit.addTextChangedListener(contentWatcher);

        chooseContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypePopup();
            }
        });

        emailEdit.setText(email);
    }

    /**
     * A new popup is built on each open, so the previous selection is shown only through
     * selectedType passed to setItems.
     */
    private void showTypePopup() {
        int chooseTypeViewTop[] = new int[2];
        chooseContentLayout.getLocationOnScreen(chooseTypeViewTop);
        final FeedBackView view = (FeedBackView) LayoutInflater.from(this).inflate(R.layout.feedback_popup_layout, null);
        view.setItems(questionTypes, selectedType);
        view.setItemClickListener(this);
        // Width is the screen width less 16dp on each side, e.g. a 1080px screen at density 3
        // gives 1080 - 96 = 984px.
        int popupWidth = ScreenUtils.getScreenWidth(this) - DisplayUtils.dpToPx(this, 16.0f) * 2;
        typePopup = new PopupWindow(view, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set on the PopupWindow.
        typePopup.setBackgroundDrawable(new BitmapDrawable());
        typePopup.setAnimationStyle(R.style.feedback_pop_window_anim_style);
        // Placed at the chooser row's on-screen top, so the list opens over that row.
        typePopup.showAtLocation((ViewGroup) chooseContentLayout.getParent(), Gravity.TOP, 0, chooseTypeViewTop[1]);
    }

    /**
     * Only the detail text counts; email and question type do not affect whether sending is
     * enabled.
     */
    private void updateMenuAlpha() {
        if (detailEdit.getText().length() > 0) {
            menuIcon.setAlpha(1.0f);
        } else {
            menuIcon.setAlpha(0.5f);
        }
    }

    public void submitFeedback() {
        try {
            String osVersion = Build.VERSION.RELEASE;
            String osMode = Build.MODEL;
            String country = ScreenUtils.getCountry(this);
            int versionCode = AppInfoUtils.getVersionCode(this, AppConfig.PrimaryPackage.packageName);
            String versionName = AppInfoUtils.getVersionName(this, AppConfig.PrimaryPackage.packageName);

            // Inputs are read before the checks below so the email check sees the edited value,
            // not the prefilled one.
            saveInputs();
            // Fall back to the last question type when none was picked
            if (!typeChosen) selectedType = 3;

            // An empty email skips validation and is sent as an empty contact parameter.
            if (!"".equals(email) && !ScreenUtils.isValidEmail((CharSequence) email)) {
                Toast.makeText(this, R.string.feedback_toast_input_correct_email, Toast.LENGTH_SHORT).show();
                return;
            }

            if (!NetworkUtils.isNetworkAvailable(this)) {
                EventTracker.getInstance().track("u000_set_u_feedback");
                Toast.makeText(this, R.string.feedback_toast_content_failed, Toast.LENGTH_SHORT).show();
                return;
            }

            // Device info and the type index plus detail text travel as request headers rather
            // than in the URL.
            HashMap<String, String> headers = new HashMap<String, String>();
            String devinfo = "AndroidVersion=" + osVersion + "\nPhoneModel=" + osMode
                    + "\nCountry=" + country;
            String detail = "问题类型: " + selectedType + "\n问题详情: " + content;
            headers.put("devinfo", devinfo);
            headers.put("detail", detail);

            // This check comes after the headers are built but before any request, so emoji
            // content never leaves the device.
            if (ScreenUtils.containsEmoji(content)) {
                Toast.makeText(ContextHolder.getContext(), R.string.feedback_toast_content_does_not_support_emoji, Toast.LENGTH_SHORT).show();
                return;
            }

            // Host and product id come from system properties with defaults; only the email is
            // URL-encoded, and type and module are fixed at "1" and "".
            String url = String.format("https://%s/userfeedback/interface/clientfeedback.jsp?pid=%s&" +
                            "contact=%s&versionname=%s&versioncode=%s&type=%s&module=%s",
                    System.getProperty(HOST_PROPERTY, "127.0.0.1:8765"),
                    System.getProperty(PID_PROPERTY, "YOUR_PRODUCT_ID"), URLEncoder.encode(email, "UTF-8"), versionName,
                    String.valueOf(versionCode), "1", "");
            HttpUtils.requestWithHeaders(ContextHolder.getContext(), url, headers, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveInputs() {
        content = detailEdit.getText().toString();
        email = emailEdit.getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(detailEdit.getWindowToken(), 0);
                }
                finish();
                break;
            case R.id.iv_menu:
                // A half-alpha icon means the detail text is empty, so the click does nothing.
                if (menuIcon.getAlpha() < 1.0f) {
                    return;
                }
                submitFeedback();
                break;
            default:
                break;
        }
    }

    /**
     * Marks the type as chosen so submitFeedback keeps this index instead of 3, shows the label in
     * white and closes the popup.
     */
    @Override
    public void onItemClick(int postion) {
        typeChosen = true;
        selectedType = postion;
        chooseTypeView.setTextColor(Color.parseColor("#ffffff"));
        chooseTypeView.setText(questionTypes[postion]);
        typePopup.dismiss();
        updateMenuAlpha();
    }

    @Override
    public void onStart(THttpRequest request) {

    }

    /**
     * The server signals success with the body "1". It is trimmed so a trailing newline still
     * matches. No response at all (a transport error) is a failure; a non-byte response does
     * nothing.
     */
    @Override
    public void onFinish(THttpRequest request, IResponse response) {
        // A null response becomes an empty byte array, which trims to "" and so takes the failure
        // branch below.
        Object obj = response == null ? new byte[0] : response.getResponse();
        if (obj != null && obj instanceof byte[]) {
            String result = new String((byte[]) obj).trim();
            if ("1".equals(result)) {
                // UI work for both outcomes goes through ContextHolder.postMain rather than
                // running inline in this callback.
                ContextHolder.postMain(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ContextHolder.getContext(), R.string.feedback_toast_content_success, Toast.LENGTH_SHORT).show();
                        // The keyboard is hidden before finish, as the back button does.
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(detailEdit.getWindowToken(), 0);
                        }
                        finish();
                    }
                });
            } else {
                ContextHolder.postMain(new Runnable() {
                    @Override
                    public void run() {
                        // Failure is tracked under the same event name as the no-network case in
                        // submitFeedback.
                        EventTracker.getInstance().track("u000_set_u_feedback");
                        Toast.makeText(ContextHolder.getContext(), R.string.feedback_toast_content_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Transport errors show the same failure message as a rejected submission.
     */
    @Override
    public void onException(THttpRequest request, int errCode) {
        onFinish(request, null);
    }

    /**
     * Ignores the HTTP response and error code, so every transport error takes the same path.
     */
    @Override
    public void onException(THttpRequest request, HttpResponse response, int errCode) {
        onFinish(request, null);
    }
}
