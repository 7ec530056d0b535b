/*
 * Room result that pairs one stored home row with its widgets and serves as the app's
 * HomeMenuData.
 */
package app.base.core.shared.common.classes;

import androidx.room.Embedded;
import androidx.room.Relation;

import com.sydevan.me.data.db.entity.Home;
import com.sydevan.me.data.db.entity.HomeWidgets;

import java.util.List;

import app.core.common.shared.support.helpers.HomeMenuData;

/**
 * A stored home screen (t_home row) with its widgets.
 */
public class MenuItem implements HomeMenuData {
    @Embedded
    public Home home;

    /**
     * Room fills this list with every HomeWidgets row whose homeId equals the home's.
     */
    @Relation(parentColumn = "homeId", entityColumn = "homeId")
    public List<HomeWidgets> widgets;

    public List<HomeWidgets> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<HomeWidgets> widgets) {
        this.widgets = widgets;
    }
}
