/*
 * Provides a settings screen that lets the user turn device-admin uninstall protection on or off,
 * open the email confirmation screen, and see a banner ad. onCreateView gets the
 * DevicePolicyManager and the DeviceAdmin component first, then binds views and wires listeners,
 * because the listeners and the toggle icon read those fields. Turning protection on goes through
 * the system device-admin screen, and a RESULT_OK for request code 17 then posts the saved email
 * to a server. onStart re-reads the admin state each time the fragment becomes visible, so the
 * icon matches the real state.
 */
package com.lanlevio.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanlevio.privatevideolocker.ConfirmEmailActivity;
import com.lanlevio.privatevideolocker.R;
import com.lanlevio.utils.DeviceAdmin;
import com.lanlevio.utils.Glob;
import com.lanlevio.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class SettingFragment extends Fragment {
    /**
     * The toggle icon mirrors admin state: selected with sound_off when admin is inactive,
     * unselected with sound_on when it is active.
     */
    ImageView preventBtn;
    RelativeLayout preventUninstall,lout_changeemail;
    DevicePolicyManager devicePolicyManager;
    ComponentName componentName;
    AdView adView;

    /**
     * Posts the saved "valid_email" value as an "email" form field to the URL in the
     * uninstall_prevent string resource, with a 60-second timeout; it is called only after admin
     * activation returns RESULT_OK.
     */
    private void preventUninstall() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("email", Utils.getFromUserDefaults(getActivity(), "valid_email"));
        Log.e("app hide response", "" + requestParams);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(60000);
        asyncHttpClient.post(getString(R.string.uninstall_prevent), requestParams, new PreventUninstallResponseHandler());
    }

    /**
     * Only onSuccess adds behaviour by showing a toast; onStart and onFinish just call the
     * superclass, and a failed request shows nothing.
     */
    class PreventUninstallResponseHandler extends AsyncHttpResponseHandler {


        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            Toast.makeText(getActivity(), "Please check your email. We sent notification to your email.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requires init to have bound the views and onCreateView to have set devicePolicyManager and
     * componentName, since both are used right away.
     */
    public void buttonClick(){
        lout_changeemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), ConfirmEmailActivity.class);
                startActivity(intent);
            }
        });

        // Sets the icon's starting state with the same rule that onStart applies later.
        if (!devicePolicyManager.isAdminActive(componentName)) {
            preventBtn.setSelected(true);
            preventBtn.setImageResource(R.drawable.sound_off);
        } else {
            preventBtn.setSelected(false);
            preventBtn.setImageResource(R.drawable.sound_on);
        }

        preventUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If admin is inactive, the user must confirm in a dialog before the system
                // activation screen opens; if it is active, it is removed at once with no prompt.
                if (!devicePolicyManager.isAdminActive(componentName)) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    //Yes button clicked
                                    ComponentName compName = new ComponentName(getActivity(), DeviceAdmin.class);
                                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, compName);
                                    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Click on Activate button to not allow others to uninstall your application and set app as device admin.");
                                    // Request code 17 is the value onActivityResult matches before
                                    // it sends the server request.
                                    startActivityForResult(intent, 17);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };
                    new AlertDialog.Builder(getActivity()).setMessage("Enabling this feature other users can't unistall " + getResources().getString(com.kbeanie.imagechooser.R.string.app_name) + ". When you want to unistall the app turn off this.").setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("No", dialogClickListener).show();
                } else {
                    // The icon is updated here directly, while the activation path leaves it to
                    // onStart when the fragment becomes visible again.
                    devicePolicyManager.removeActiveAdmin(componentName);
                    preventBtn.setSelected(true);
                    preventBtn.setImageResource(R.drawable.sound_off);
                }
            }
        });
    }


    public void init(View view) {
        adView=view.findViewById(R.id.adView);
        preventUninstall = view.findViewById(R.id.preventuninstall);
        lout_changeemail = view.findViewById(R.id.lout_changeemail);
        preventBtn = view.findViewById(R.id.preventBtn);
    }


    /**
     * Only RESULT_OK with request code 17 leads to the server call; a cancelled activation or any
     * other code does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 17:
                        preventUninstall();
                        break;
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting, container, false);


        // These must be set before buttonClick runs, because it checks admin state and the click
        // listener uses them.
        devicePolicyManager = (DevicePolicyManager) getActivity().getSystemService(Context.DEVICE_POLICY_SERVICE);
        componentName = new ComponentName(getActivity(), DeviceAdmin.class);


        init(view);
        buttonClick();
        loadAd();
        if (Utils.getIntegerFromUserDefaults(getActivity(), "is_service_running") == 1) {
        }

        return view;
    }

    /**
     * Re-checks after returning from the system activation screen, so a granted or refused
     * activation shows in the icon.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!devicePolicyManager.isAdminActive(componentName)) {
            preventBtn.setSelected(true);
            preventBtn.setImageResource(R.drawable.sound_off);
        } else {
            preventBtn.setSelected(false);
            preventBtn.setImageResource(R.drawable.sound_on);
        }
    }

    /**
     * When the network check fails, the ad view is hidden instead of sending an ad request.
     */
    private void loadAd() {
        if (Glob.isNetworkAvailable(getContext())) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
    }
}
