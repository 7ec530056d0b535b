package app.core.common.shared.support.helpers;

import app.base.core.shared.common.classes.HomeWidgetsResponse;

/**
 * The home screen's widget list as the base home reads it; {@code MenuItem} is one.
 */
public interface HomeMenuData extends HomeWidgetsResponse {
}
