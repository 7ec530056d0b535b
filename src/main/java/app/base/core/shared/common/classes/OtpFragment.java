package app.base.core.shared.common.classes;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * The brand's number verification with the code sent by SMS.
 */
public class OtpFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    @BindView(R.id.et_otp)
    public AppCompatEditText etOtp;

    public static OtpFragment newInstance() {
        OtpFragment fragment = new OtpFragment();
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_otp;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.otp_title);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    /**
     * Fills in the code read from the SMS.
     */
    public void setOtp(String code) {
        if (etOtp != null) {
            etOtp.setText(code);
        }
    }
}
