/*
 * Room data-access interface whose only operation clears the t_rating_feedback table.
 */
package app.shared.core.common.base.support;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface RatingFeedbackDao {
    @Query("DELETE FROM t_rating_feedback")
    void deleteAll();
}
