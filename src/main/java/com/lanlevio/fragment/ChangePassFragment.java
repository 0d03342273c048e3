/*
 * Has no view of its own. onCreateView launches SettingTabActivity for a result, with a request
 * code chosen from the stored "login_type", and returns null. When that activity finishes with
 * RESULT_OK, the host MainActivity is told to show category 1.
 */
package com.lanlevio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevio.privatevideolocker.MainActivity;
import com.lanlevio.privatevideolocker.SettingTabActivity;
import com.lanlevio.utils.Utils;

public class ChangePassFragment extends Fragment {
    String url = "http://mailer.example/email/index.php/email/send_email/";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onactivity result fo", requestCode + "");
        // The request code is only logged, so every successful result leads to the same call
        // whichever login type started it.
        if (resultCode == getActivity().RESULT_OK) {
            ((MainActivity) getActivity()).showCategoryData(1);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Login types 0, 2 and 3 use request codes 1, 3 and 4. Type 1 uses code 2 and adds the
        // "isFromTab" extra. Any other stored value starts nothing.
        if (Utils.getIntegerFromUserDefaults(getActivity(), "login_type") == 0) {
            Intent intent = new Intent(getActivity(), SettingTabActivity.class);
            startActivityForResult(intent, 1);
        } else if (Utils.getIntegerFromUserDefaults(getActivity(), "login_type") == 1) {
            Intent intent = new Intent(getActivity(), SettingTabActivity.class);
            intent.putExtra("isFromTab", true);
            startActivityForResult(intent, 2);
        } else if (Utils.getIntegerFromUserDefaults(getActivity(), "login_type") == 2) {
            Intent intent = new Intent(getActivity(), SettingTabActivity.class);
            startActivityForResult(intent, 3);
        } else if (Utils.getIntegerFromUserDefaults(getActivity(), "login_type") == 3) {
            Intent intent = new Intent(getActivity(), SettingTabActivity.class);
            startActivityForResult(intent, 4);
        }
        return null;
    }

}
