package com.zennora.newbridgenet.wispr;

/**
 * The WISPr roaming client; RoamingsImpl is its one implementation.
 */
public interface Roamings {
}
