package app.base.core.shared.common.classes;

import com.sydevan.me.data.db.entity.HomeWidgets;

import java.util.List;

/**
 * The home screen's widget list as the brand variant's home reads it; {@link MenuItem} is one.
 */
public interface HomeWidgetsResponse {
    List<HomeWidgets> getWidgets();

    void setWidgets(List<HomeWidgets> widgets);
}
