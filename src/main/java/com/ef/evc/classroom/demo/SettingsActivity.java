/*
 * Lets the user pick the demo's environment and data center and edit its four endpoint fields.
 * Every radio or checkbox change writes to the shared EvcDemoState, persists where needed, reloads
 * settings and refreshes the fields through setValues. The Save button is enabled by any edit or
 * toggle and disabled whenever setValues loads fresh values or a save completes. Save copies the
 * field text into the current settings object and stores it for the current environment and
 * data-center pair. Reset, after confirmation, clears the stored settings for that pair and
 * reloads the defaults into the fields.
 */
package com.ef.evc.classroom.demo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ef.evc.classroom.R;
import com.ef.evc.classroom.common.ToastUtil;
import com.ef.evc.classroom.demo.EvcDemoSettings.DataCenter;
import com.ef.evc.classroom.demo.EvcDemoSettings.Environment;

public class SettingsActivity extends AppCompatActivity {
    RadioGroup radioGroupEnv;
    RadioGroup radioGroupDataCenter;

    EditText etEvcDomain;
    EditText etResourceDomain;
    EditText etResourcePath;
    EditText etClientVersionUrl;
    Button btnSave;
    Button btnCancel;
    TextView tvReset;
    CheckBox devDomainCheckBox;
    CheckBox devVideoPodCheckBox;


    /**
     * Must run after setContentView, since every view is looked up by id here.
     */
    private void initialize() {
        //radio group
        radioGroupEnv = (RadioGroup) findViewById(R.id.rdGroupEnv);
        radioGroupDataCenter = (RadioGroup) findViewById(R.id.rdGroupDataCenter);

        //edit text
        etEvcDomain = findViewById(R.id.etEvcDomain);
        etResourceDomain = findViewById(R.id.etResourceDomain);
        etResourcePath = findViewById(R.id.etResourcePath);
        etClientVersionUrl = findViewById(R.id.etClientVersionUrl);

        //button
        btnSave = findViewById(R.id.btnSave);
        btnCancel = findViewById(R.id.btnCancel);

        //textView
        tvReset = findViewById(R.id.tvReset);

        //Dev Domain checkbox
        devDomainCheckBox = findViewById(R.id.devDomainCheckbox);
        // Toggling the dev host changes which settings reload returns, so the fields are refreshed
        // and Save is offered.
        devDomainCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            EvcDemoSettings.setUatDevHostUsed(isChecked);
            EvcDemoState.current().reloadSettings();
            setValues(EvcDemoState.current().CurrentEvcDemoSettings);
            btnSave.setEnabled(true);
        });

        //Dev video checkbox
        devVideoPodCheckBox = findViewById(R.id.devVideoCheckbox);
        // The stored value is applied before the listener is attached, so opening the screen does
        // not write it back or reload settings.
        devVideoPodCheckBox.setChecked(EvcDemoSettings.isShowVideoPodInfo());
        devVideoPodCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            EvcDemoSettings.setShowVideoPodInfo(isChecked);
            EvcDemoState.current().reloadSettings();
            setValues(EvcDemoState.current().CurrentEvcDemoSettings);
            btnSave.setEnabled(true);
        });

        //radio button
        switch (EvcDemoState.current().CurrentEnvironment) {
            case UAT:
                radioGroupEnv.check(R.id.rb_Env_UAT);
                break;
            case QA:
                radioGroupEnv.check(R.id.rb_Env_QA);
                break;
            case Staging:
                radioGroupEnv.check(R.id.rb_Env_Staging);
                break;
            case Live:
                radioGroupEnv.check(R.id.rb_Env_Live);
                break;
            default:
                radioGroupEnv.check(R.id.rb_Env_UAT);
                break;
        }
        // Same for the data center, with CN shown when the value is unknown.
        switch (EvcDemoState.current().CurrentDataCenter) {
            case CN:
                radioGroupDataCenter.check(R.id.rb_DC_CN);
                break;
            case US:
                radioGroupDataCenter.check(R.id.rb_DC_US);
                break;
            default:
                radioGroupDataCenter.check(R.id.rb_DC_CN);
                break;
        }

        //edit text
        setValues(EvcDemoState.current().CurrentEvcDemoSettings);

        //event handler
        radioGroupEnv.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checked) {
                // Hidden first and shown again only for UAT with CN, so the dev-domain option is
                // visible just for that pair; the data-center listener applies the same rule.
                devDomainCheckBox.setVisibility(View.INVISIBLE);
                if (checked == R.id.rb_Env_UAT) {
                    EvcDemoState.current().CurrentEnvironment = Environment.UAT;
                    if (DataCenter.CN.equals(EvcDemoState.current().CurrentDataCenter)){
                        devDomainCheckBox.setVisibility(View.VISIBLE);
                    }
                }
                else if (checked == R.id.rb_Env_QA) {
                    EvcDemoState.current().CurrentEnvironment = Environment.QA;
                }
                else if (checked == R.id.rb_Env_Staging) {
                    EvcDemoState.current().CurrentEnvironment = Environment.Staging;
                }
                else if (checked == R.id.rb_Env_Live) {
                    EvcDemoState.current().CurrentEnvironment = Environment.Live;
                }
                // The environment is persisted right away, not only on Save, so leaving with
                // Cancel keeps the new selection.
                EvcDemoSettingsManager.saveCurrentEnvironment(EvcDemoState.current().CurrentEnvironment);
                EvcDemoState.current().reloadSettings();
                setValues(EvcDemoState.current().CurrentEvcDemoSettings);
                // setValues disabled Save at its end, so Save is re-enabled to let the user save
                // the freshly loaded values.
                btnSave.setEnabled(true);
            }
        });

        radioGroupDataCenter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checked) {
                // Mirrors the environment listener: with CN selected, the checkbox reappears only
                // if the environment is UAT.
                devDomainCheckBox.setVisibility(View.INVISIBLE);
                if (checked == R.id.rb_DC_CN) {
                    if (Environment.UAT.equals(EvcDemoState.current().CurrentEnvironment)) {
                        devDomainCheckBox.setVisibility(View.VISIBLE);
                    }
                    EvcDemoState.current().CurrentDataCenter = DataCenter.CN;
                }
                else if (checked == R.id.rb_DC_US) {
                    EvcDemoState.current().CurrentDataCenter = DataCenter.US;
                }
                EvcDemoSettingsManager.saveCurrentDataCenter(EvcDemoState.current().CurrentDataCenter);
                EvcDemoState.current().reloadSettings();
                setValues(EvcDemoState.current().CurrentEvcDemoSettings);
                btnSave.setEnabled(true);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save stays disabled until the next edit or toggle re-enables it.
                btnSave.setEnabled(false);
                EvcDemoSettingsManager.saveCurrentEnvironment(EvcDemoState.current().CurrentEnvironment);
                EvcDemoSettingsManager.saveCurrentDataCenter(EvcDemoState.current().CurrentDataCenter);

                // The text is written into the shared settings object itself, so the new values
                // are live in EvcDemoState before the storage call runs.
                final EvcDemoSettings settings = EvcDemoState.current().CurrentEvcDemoSettings;
                settings.EvcDomain = etEvcDomain.getText().toString();
                settings.ResourceDomain = etResourceDomain.getText().toString();
                settings.ResourcePath = etResourcePath.getText().toString();
                settings.ClientVersionUrl = etClientVersionUrl.getText().toString();
                // Stored under the current environment and data-center pair, which is the same
                // pair the reset dialog clears.
                EvcDemoSettingsManager.trySaveSettingsToLocalStorage(EvcDemoState.current().CurrentEnvironment, EvcDemoState.current().CurrentDataCenter, EvcDemoState.current().CurrentEvcDemoSettings);

                ToastUtil.showToast(SettingsActivity.this, "Success!");
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertDialog();
            }
        });

        // One watcher serves all four fields; it enables Save on any change.
        etEvcDomain.addTextChangedListener(mTextWatcher);
        etResourceDomain.addTextChangedListener(mTextWatcher);
        etResourcePath.addTextChangedListener(mTextWatcher);
        etClientVersionUrl.addTextChangedListener(mTextWatcher);

        // Save starts disabled, so it becomes available only after a user change.
        btnSave.setEnabled(false);
    }

    private void setValues(EvcDemoSettings settings) {
        // A null argument leaves the fields and the Save state as they were.
        if (settings == null) return;
        etEvcDomain.setText(settings.EvcDomain);
        etResourceDomain.setText(settings.ResourceDomain);
        etResourcePath.setText(settings.ResourcePath);
        etClientVersionUrl.setText(settings.ClientVersionUrl);
        // The setText calls above fire mTextWatcher, which enables Save; this line turns it off
        // again, so loading values alone never marks the screen as changed.
        btnSave.setEnabled(false);
    }

    /**
     * This also fires on programmatic setText, which is why setValues and the listeners set the
     * Save state after refreshing the fields.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            btnSave.setEnabled(true);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void showAlertDialog() {
        // The negative button has no listener, so Cancel just closes the dialog without touching
        // settings.
        new AlertDialog.Builder(this)
                .setTitle("Alert!")
                .setMessage("Will clear customized settings and restore to default for the current environment, please confirm!")
                .setPositiveButton("OK", diaLogOnClickListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    private DialogInterface.OnClickListener diaLogOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Only the settings stored for the current pair are cleared; after the reload, the
            // fields show that pair's defaults and setValues leaves Save disabled.
            EvcDemoSettingsManager.clearLocalSettings(EvcDemoState.current().CurrentEnvironment, EvcDemoState.current().CurrentDataCenter);
            EvcDemoState.current().reloadSettings();
            setValues(EvcDemoState.current().CurrentEvcDemoSettings);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialize looks up its views.
        setContentView(R.layout.activity_settings);
        initialize();
    }
}
