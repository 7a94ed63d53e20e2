package com.zenrovio.doctor.model;

/**
 * The same getAppInfo reply as RichTextModel, read by the screens that only need its content.
 */
public class AppInfoModel extends RichTextModel {
}
