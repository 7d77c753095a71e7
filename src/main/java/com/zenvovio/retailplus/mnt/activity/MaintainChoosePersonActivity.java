package com.zenvovio.retailplus.mnt.activity;

import java.io.Serializable;

/**
 * The related and e-mail persons of a new repair request ("relatedPersons", "emailPersons"): the
 * related-person screen, which returns them as "returned_persons" and "email_persons".
 */
public class MaintainChoosePersonActivity extends RelatedPersonActivity {

    @Override
    public void initData() {
        Serializable related = getIntent().getSerializableExtra("relatedPersons");
        Serializable emails = getIntent().getSerializableExtra("emailPersons");
        getIntent().putExtra("related_person", related);
        getIntent().putExtra("email_person", emails);
        super.initData();
    }
}
