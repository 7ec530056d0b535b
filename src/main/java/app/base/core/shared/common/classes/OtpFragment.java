package app.base.core.shared.common.classes;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.ui.onboarding.otp.OTPVerificationFragment;

/**
 * The brand's number verification with the code sent by SMS.
 */
public class OtpFragment extends OTPVerificationFragment {

    public static OtpFragment newInstance() {
        OtpFragment fragment = new OtpFragment();
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_otp;
    }

    /**
     * Fills in the code read from the SMS.
     */
    public void setOtp(String code) {
        onOtpReceived(code);
    }
}
