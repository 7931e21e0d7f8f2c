package com.cy.yyjia.sdk.callback;

import com.cy.yyjia.sdk.bean.SubsidiaryInfo;

import java.util.List;

public interface SubsidiaryCallback {
    void onSubsidiaryListChanged(List<SubsidiaryInfo> list);

    void onSubsidiaryLogin();
}
