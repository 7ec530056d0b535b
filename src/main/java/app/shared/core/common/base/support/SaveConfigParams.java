/*
 * Immutable pair of a config and its language, handed to SaveConfigDataTask, which skips the pair
 * if either is null.
 */
package app.shared.core.common.base.support;

import com.sydevan.me.data.model.ConfigModel;

public class SaveConfigParams {
    public final ConfigModel configModel;
    public final String language;

    public SaveConfigParams(ConfigModel configModel, String language) {
        this.configModel = configModel;
        this.language = language;
    }
}
