// Stand-in for the Umeng feedback contact screen (ContactActivity): saves the typed contact in memory; no network.
package com.umeng.b;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class a_2 extends Activity implements View.OnClickListener {

    private EditText contactInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        contactInput = new EditText(this);
        contactInput.setText(e.contact);
        layout.addView(contactInput);
        Button saveButton = new Button(this);
        saveButton.setText("保存");
        saveButton.setOnClickListener(this);
        layout.addView(saveButton);
        setContentView(layout);
    }

    @Override
    public void onClick(View view) {
        e.contact = contactInput.getText().toString();
        e.contactUpdatedAt = System.currentTimeMillis();
        finish();
    }
}
