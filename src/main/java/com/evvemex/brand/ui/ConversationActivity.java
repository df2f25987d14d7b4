/*
 * Builds a conversation screen in onCreate. The object stored in feedbackAgent supplies
 * feedbackConversation, a ConversationAdapter is bound to the list, and a
 * ConversationMessageListener is registered on the conversation. A clickable layout and the send
 * button then get their own listeners. Any exception during that setup prints its stack trace and
 * finishes the activity. Both the back key and the back button close the screen with the same
 * transition.
 */
package com.evvemex.brand.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvemex.brand.R;

public class ConversationActivity extends Activity implements View.OnClickListener {

    private static final String TAG = ConversationActivity.class.getName();
    
    private TextView titleView;
    private ListView feedbackList;
    private LinearLayout backButton;
    private com.umeng.b.e feedbackAgent;
    com.umeng.b.a.a_2 feedbackConversation;
    ConversationAdapter feedbackAdapter;
    EditText inputField;

    /**
     * close activity as user press back
     */
    private void closeActivity() {
        // finish comes first; the transition set right after it replaces the default exit
        // animation.
        finish();
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    void initFeedbackSync() {
        ConversationMessageListener observer = new ConversationMessageListener(this);
        // The observer is registered on feedbackConversation, so this must run after
        // feedbackConversation is assigned in onCreate.
        feedbackConversation.a(observer);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backbutton:
                closeActivity();
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_conversation);

        backButton = (LinearLayout) findViewById(R.id.backbutton);
        backButton.setOnClickListener(this);
        
        titleView = (TextView) findViewById(R.id.title_text_view);
        titleView.setText("用户反馈");
        
        // Everything from creating the agent to wiring the send button is inside one try block, so
        // a failure at any step closes the screen.
        try {
            feedbackAgent = new com.umeng.b.e(this);
            feedbackConversation = feedbackAgent.b();
            feedbackList = (ListView) findViewById(R.id.feedback_list);
            feedbackAdapter = new ConversationAdapter(this, this);
            feedbackList.setAdapter(feedbackAdapter);
            
            initFeedbackSync();
            
            View view = findViewById(R.id.die_with_stupidity_layout);
            view.setOnClickListener(new ConversationOpenClickListener(this));
            // The layout is hidden when feedbackAgent.d() returns a value above zero.
            if (feedbackAgent.d() > 0) {
                view.setVisibility(View.GONE);
            }
            inputField = (EditText) findViewById(R.id.input_field);
            
            findViewById(R.id.feedback_send_btn).setOnClickListener(new ConversationSendClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // Back is consumed here so the custom transition runs instead of the default finish.
        case KeyEvent.KEYCODE_BACK:
            closeActivity();
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }
}
