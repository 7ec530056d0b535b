/*
 * A home widget product that carries only its CtaAction.
 */
package com.sydevan.me.data.model.homeresponse;

public class Product {
    private CtaAction action;

    public CtaAction getAction() {
        return action;
    }
}
