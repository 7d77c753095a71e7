/*
 * Checks the three addresses Address builds from a company and site code: the exam and training
 * page addresses end in an empty id parameter, and the sign address carries both codes in its
 * query.
 */
package app.address;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The portal addresses the scanner opens and signs in at. */
public class AddressTest {

    @Test
    public void pageAddressesCarryTheCompanyAndSiteAndTheSignAddressItsPathOnce() {
        // The codes are chosen so they can be seen in each expected address.
        Address address = new Address(new Code("acme", "home"));

        assertEquals("https://mobile.example/#/acme/home/exam/examdetail?id=", address.getExamUrl());
        assertEquals("https://mobile.example/#/acme/home/train/trainingdetail?id=", address.getTrainingUrl());
        assertEquals("https://mobile.example/web-student/api/sign/scan?companyCode=acme&siteCode=home",
                address.getSignUrl());
    }
}
