/*
 * Room entity for table t_rating_feedback: one row per id, holding integer feedback and rating
 * values.
 */
package app.base.core.shared.common.classes;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "t_rating_feedback")
public class RatingFeedbackDbDto {
    @PrimaryKey
    @NonNull
    public String id = "";
    public int feedback;
    public int rating;
}
