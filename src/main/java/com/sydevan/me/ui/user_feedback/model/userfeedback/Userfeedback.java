/*
 * Holds one order's feedback: the order id, a whole-number rating and a list of reasons, each with
 * a label and sub-reasons. Both classes are filled through their constructors and only read
 * afterwards. The lists are stored as given, without copying.
 */
package com.sydevan.me.ui.user_feedback.model.userfeedback;

import java.util.List;

public class Userfeedback {
    private String mdbOrderId;
    private int rating;
    private List<Reason> reasons;

    public Userfeedback(String mdbOrderId, int rating, List<Reason> reasons) {
        this.mdbOrderId = mdbOrderId;
        this.rating = rating;
        this.reasons = reasons;
    }

    public String getMdbOrderId() {
        return mdbOrderId;
    }

    public int getRating() {
        return rating;
    }

    public List<Reason> getReasons() {
        return reasons;
    }

    /**
     * One reason chosen for the feedback, with the finer sub-reasons under it.
     */
    public static class Reason {
        private String label;
        private List<String> subReasons;

        public Reason(String label, List<String> subReasons) {
            this.label = label;
            this.subReasons = subReasons;
        }

        public String getLabel() {
            return label;
        }

        public List<String> getSubReasons() {
            return subReasons;
        }
    }
}
