package com.samsung.android.sdk.pen.document;

/** Stand-in for the pen engine's page object base class: a plain object. */
public class SpenObjectBase {
}
