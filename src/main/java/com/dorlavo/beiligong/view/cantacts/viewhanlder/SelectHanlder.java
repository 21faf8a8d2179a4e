package com.dorlavo.beiligong.view.cantacts.viewhanlder;

/** Told of contact selections; nothing in this code selects through it. */
public interface SelectHanlder {
}
