package com.example.xykjsdk.domain.httpmodel;

import com.litesuits.http.request.param.HttpParamModel;

/**
 * Declares nothing beyond implementing HttpParamModel, so instances carry no values.
 */
public class RoleModel implements HttpParamModel {
}
