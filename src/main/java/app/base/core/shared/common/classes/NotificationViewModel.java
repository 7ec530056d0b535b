package app.base.core.shared.common.classes;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Unread count of the notification centre. The notification centre service is not served, so the
 * count is always 0.
 */
public class NotificationViewModel extends ViewModel {
    public final ApiFactory apiFactory;
    private final MutableLiveData<Integer> unreadCount = new MutableLiveData<>();

    public NotificationViewModel(ApiFactory apiFactory) {
        this.apiFactory = apiFactory;
    }

    public LiveData<Integer> getUnreadCount() {
        return unreadCount;
    }

    public void fetchCount(int limit) {
        unreadCount.postValue(0);
    }
}
