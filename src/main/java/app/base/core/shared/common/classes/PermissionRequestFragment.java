/*
 * Asks for the location permission ahead of home. The allow button requests it under
 * PermissionHelper.REQUEST_CODE, and a result with that code sends the host activity to home. The
 * back icon leaves through the activity's back handling.
 */
package app.base.core.shared.common.classes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.plateform.permissionutil.constants.PermissionConstant;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * Asks for the location permission before home is shown; home opens once it is answered.
 */
public class PermissionRequestFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    public PermissionRequestListener listener;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_permission_request;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.permission_title);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only a host that implements PermissionRequestListener is kept; without one, the
        // permission answer leads nowhere.
        if (context instanceof PermissionRequestListener) {
            listener = (PermissionRequestListener) context;
        }
    }

    @OnClick(R.id.btn_allow)
    public void onAllowClicked(View view) {
        PermissionHelper.requestPermission(requireActivity(), PermissionConstant.PermissionType.LOCATION, PermissionHelper.REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted and denied answers both open home; the grant results are not checked here.
        if (requestCode == PermissionHelper.REQUEST_CODE && listener != null) {
            listener.showHome();
        }
    }

    public interface PermissionRequestListener {
        void showHome();

        void showHomeLoading();
    }
}
