package com.quavolix.crsdk.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad server's content rules: keywords and urls an ad must not carry (the "_ignore" lists drop
 * the ad, the others only report it), and the ad sources allowed.
 */
public class CRRule implements Serializable {
    public List<String> keywords_ignore = new ArrayList<>();
    public List<String> urls_ignore = new ArrayList<>();
    public List<String> keywords = new ArrayList<>();
    public List<String> urls = new ArrayList<>();
    public List<String> sources = new ArrayList<>();

    /**
     * The log of the first rule of the list that the target holds (a url rule is a prefix of the
     * url, a keyword anywhere in the text), or null when it breaks none.
     */
    public static CRValidateLog checkValidate(CRModel model, List<String> rules, String target, boolean ignore,
                                              boolean isUrl, String targetUrl) {
        if (rules == null || TextUtils.isEmpty(target)) {
            return null;
        }
        for (String rule : rules) {
            if (TextUtils.isEmpty(rule)) {
                continue;
            }
            boolean broken = isUrl ? target.startsWith(rule) : target.contains(rule);
            if (broken) {
                return new CRValidateLog(isUrl ? "" : rule, model == null ? "" : model.source, targetUrl, ignore);
            }
        }
        return null;
    }

    /** A log when the rule lists the allowed sources and the ad's source is not among them. */
    public CRValidateLog checkSourceValidate(CRModel model, String target, String targetUrl) {
        if (model == null || sources == null || sources.isEmpty() || TextUtils.isEmpty(model.source)
                || sources.contains(model.source)) {
            return null;
        }
        return new CRValidateLog(target, model.source, targetUrl, true);
    }
}
