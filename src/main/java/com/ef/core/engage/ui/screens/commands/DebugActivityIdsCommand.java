/*
 * Shows a debug dialog where a single numeric activity id can be typed and handed to the presenter
 * as a one-element list. A switch in the inflated layout shows or hides the id field, its note and
 * its title. On OK, the id is parsed only while the field is visible, and a toast reports success
 * or a parse failure. The command disposes itself only from the OK button.
 */
package com.ef.core.engage.ui.screens.commands;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.presenters.LevelPresenter;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.screens.commands.base.BaseSettingCommand;
import com.ef.core.engage.ui.screens.commands.interfaces.ICommand;

import java.util.LinkedList;

/**
 * Handle the user click event on the debug activity ids item and present the dialog to let user to
 * input an activity id and pass it to the presenter for debugging.
 */

public class DebugActivityIdsCommand extends BaseSettingCommand implements ICommand {

    public DebugActivityIdsCommand(LevelPresenter levelPresenter, BaseActivity baseActivity) {
        super(levelPresenter, baseActivity);
    }

    @Override
    public void execute() {

        // Inflating with a null parent is fine here because the view is handed to the dialog
        // through setView and has no container of its own.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(baseActivity).inflate(R.layout.view_dialog_activities, null);

        final EditText editText = (EditText) viewGroup.findViewById(R.id.editText);
        SwitchCompat switchPreview = (SwitchCompat) viewGroup.findViewById(R.id.switchPreview);
        TextView note = (TextView) viewGroup.findViewById(R.id.textViewNote);
        TextView title = (TextView) viewGroup.findViewById(R.id.textViewTitle);
        // The three views start in whatever visibility the layout gives them. This listener
        // changes them only when the switch is toggled, using GONE rather than INVISIBLE so the
        // hidden views take no space.
        switchPreview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int visibility;
                if (isChecked) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }

                editText.setVisibility(visibility);
                note.setVisibility(visibility);
                title.setVisibility(visibility);
            }
        });

        AlertDialog alertDialog = new AlertDialog.Builder(baseActivity)
                .setTitle("Edit mode")
                .setIcon(R.drawable.icon_module_writing)
                .setView(viewGroup)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The visibility of the field doubles as the mode flag. With the switch
                        // off, OK just closes the dialog without calling the presenter.
                        if (editText.getVisibility() == View.VISIBLE) {
                            String idText = editText.getText().toString().trim();
                            LinkedList<Integer> ids = new LinkedList<>();

                            String msg ;
                            try {
                                // Trimming happens first, so " 42 " parses to 42, the list becomes
                                // [42], and the presenter gets it. Input such as "4a", an empty
                                // field or a number beyond int range throws NumberFormatException
                                // before debugActivities runs, so the presenter is not called.
                                ids.add(Integer.parseInt(idText));
                                msg = "Id " + idText + " has been set successfully.";
                                levelPresenter.debugActivities(ids);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                msg = "Fail to parse the data, pls check the format.:( ";
                            }

                            Toast.makeText(baseActivity, msg, Toast.LENGTH_LONG).show();
                        }
                        // Dispose must stay last because it nulls levelPresenter and baseActivity,
                        // which the parse branch and the toast above still use. Cancel has no
                        // listener, so dispose is not reached on that path.
                        dialog.dismiss();
                        dispose();
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();

        alertDialog.show();
    }
}
