package app.base.core.shared.common.classes;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.sydevan.me.data.model.ConfigModel;

/**
 * The app config of one language (table t_config), stored as JSON.
 */
@Entity(tableName = "t_config")
public class ConfigDbDto {
    @PrimaryKey
    @NonNull
    public String language;
    @NonNull
    public ConfigModel configModel;

    public ConfigDbDto(@NonNull String language, @NonNull ConfigModel configModel) {
        this.language = language;
        this.configModel = configModel;
    }
}
