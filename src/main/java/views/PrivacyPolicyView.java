package views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvirel.text2speech.R;

/** The privacy policy page: a toolbar with a close button over the policy text. */
public class PrivacyPolicyView {
    public final View rootView;

    public PrivacyPolicyView(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.activity_privacy_policy, parent, false);
    }
}
