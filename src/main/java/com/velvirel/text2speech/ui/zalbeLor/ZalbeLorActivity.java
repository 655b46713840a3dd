/*
 * Sets up the text-to-speech help screen by inflating its layout, looking up six controls and
 * giving each its own TTSIssueClickListener that holds this activity. The controls and a
 * TTSIssueHelper built on this activity are kept in public fields, which stay null until onCreate
 * has run.
 */
package com.velvirel.text2speech.ui.zalbeLor;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.velvirel.text2speech.R;

import com.velvirel.text2speech.common.BaseActivity;
import base.TTSIssueClickListener;

import issues.TTSIssueHelper;

/**
 * Help screen for text-to-speech problems. Every control shares one listener class, told apart by
 * an index.
 */
public class ZalbeLorActivity extends BaseActivity {

    public static final int REQUEST_CODE_NONE;
    public Button setDefaultTTSEngineButton;
    public ImageView closeIcon;
    public Button setDefaultTTSEngineDemoButton;
    public Button updateVoiceDataButton;
    public Button updateVoiceDataDemoButton;
    public Button contactSupportButton;
    public TTSIssueHelper zalbeLorHelper;

    static {
        REQUEST_CODE_NONE = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_zalbelor);

        // The helper is created before any listener is attached, so it already exists when the
        // first click arrives.
        zalbeLorHelper = new TTSIssueHelper(this);
        setDefaultTTSEngineButton = findViewById(R.id.setDefaultTTSEngineButton);
        setDefaultTTSEngineDemoButton = findViewById(R.id.setDefaultTTSEngineDemoButton);
        updateVoiceDataButton = findViewById(R.id.updateVoiceDataButton);
        updateVoiceDataDemoButton = findViewById(R.id.updateVoiceDataDemoButton);
        contactSupportButton = findViewById(R.id.contactSupportButton);
        closeIcon = findViewById(R.id.closeIcon);

        // Indices 0 to 5 follow the order of the controls: 0 and 1 engine, 2 and 3 voice data, 4
        // support, 5 close. Each index must match what TTSIssueClickListener does for it.
        setDefaultTTSEngineButton.setOnClickListener(new TTSIssueClickListener(this,0));
        setDefaultTTSEngineDemoButton.setOnClickListener(new TTSIssueClickListener(this,1));
        updateVoiceDataButton.setOnClickListener(new TTSIssueClickListener(this,2));
        updateVoiceDataDemoButton.setOnClickListener(new TTSIssueClickListener(this,3));
        contactSupportButton.setOnClickListener(new TTSIssueClickListener(this,4));
        // Although closeIcon is an ImageView rather than a Button, it is wired through the same
        // listener class, using index 5.
        closeIcon.setOnClickListener(new TTSIssueClickListener(this,5));
    }


}
