/*
 * Holds offered free items as three lists of ProductDbDto, the plain one and the en and ar ones.
 * It can narrow all three at once to the item at one position.
 */
package com.sydevan.me.data.cartModel;

import com.sydevan.me.data.db.entity.ProductDbDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FreeItems {
    private List<ProductDbDto> freeItemDbDtoList;
    private List<ProductDbDto> enFreeItemDbDtoList;
    private List<ProductDbDto> arFreeItemDbDtoList;

    /**
     * Leaves all three lists null, which pick treats as empty.
     */
    public FreeItems() {
    }

    public FreeItems(List<ProductDbDto> freeItemDbDtoList, List<ProductDbDto> enFreeItemDbDtoList, List<ProductDbDto> arFreeItemDbDtoList) {
        this.freeItemDbDtoList = freeItemDbDtoList;
        this.enFreeItemDbDtoList = enFreeItemDbDtoList;
        this.arFreeItemDbDtoList = arFreeItemDbDtoList;
    }

    /**
     * Only the offered item at that position, in each list that has it.
     */
    public FreeItems pick(int index) {
        // Each list is narrowed on its own, e.g. lists of sizes 3, 3 and 1 with index 2 give one
        // item, one item and an empty list.
        return new FreeItems(pick(freeItemDbDtoList, index), pick(enFreeItemDbDtoList, index), pick(arFreeItemDbDtoList, index));
    }

    /**
     * A null list or an index at or past the size gives a new empty ArrayList, otherwise an
     * immutable one-element list that cannot be added to. The index must not be negative, since a
     * negative one passes the size check and get throws.
     */
    private static List<ProductDbDto> pick(List<ProductDbDto> items, int index) {
        return items != null && index < items.size() ? Collections.singletonList(items.get(index)) : new ArrayList<>();
    }

    public List<ProductDbDto> getFreeItemDbDtoList() {
        return freeItemDbDtoList;
    }

    public List<ProductDbDto> getEnFreeItemDbDtoList() {
        return enFreeItemDbDtoList;
    }

    public List<ProductDbDto> getArFreeItemDbDtoList() {
        return arFreeItemDbDtoList;
    }
}
