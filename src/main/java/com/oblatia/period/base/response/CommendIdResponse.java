/*
 * ObjectResponse that parses a successful response's data into a CommendIdModel, as posted by
 * CommendIdController.
 */
package com.oblatia.period.base.response;

import com.oblatia.period.base.model.CommendIdModel;
import com.oblatia.sdk.common.http.HttpResult;

public class CommendIdResponse extends ObjectResponse<CommendIdModel> {
    public CommendIdResponse(HttpResult httpResult) {
        super(httpResult, CommendIdModel.class);
    }
}
