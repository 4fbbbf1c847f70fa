/*
 * JUnit 3 tests that call the train service against a live host, read from the tmc.host system
 * property with a default. Each test that touches the network first logs in through ClientService
 * and then runs one flow: verify code, login, ticket search or adding a customer. testLogin and
 * testCheckLogin block on a VerifyCodeDialog until someone types the code shown, so they need a
 * display and a person present. Where an IOException is caught, the test prints it and calls
 * fail().
 */
package com.jalvetix.product.sme;

import com.jalvetix.common.request.AddCustomerRequest;
import com.jalvetix.core.Network;
import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.train.param.AddCustomerParam;
import com.jalvetix.train.response.GetLeftTicketResponse;
import com.jalvetix.train.response.GetVerifycodeResponse;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import junit.framework.TestCase;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class TrainClientServiceTest extends TestCase {
    /**
     * Format for the travel date sent to getTrainSheets.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * JUnit 3 builds a new test instance for each test method, so each test gets its own service
     * bound to the same configured host.
     */
    private TrainClientService trainClientService = new TrainClientService(new Host(System.getProperty("tmc.host", "http://dev.sme.example")));

    public void testGetVerifyCode() throws Exception {

        try {
            // Logs in through ClientService before any train call; the train requests that follow
            // run after this session step.
            new ClientService(new Host(System.getProperty("tmc.host", "http://dev.sme.example"))).login("13800000000", "test-password");

            GetVerifycodeResponse response = trainClientService.getVerifyCode();
            assertNotNull(response);
            // A code of 0 is what these tests treat as success.
            assertEquals(0, response.getCode());
            GetVerifycodeResponse.Data data = response.getData();
            assertNotNull(data);
            assertNotNull(data.getUtoken());
            assertNotNull(data.getVerifyCode());
        } catch (IOException e) {
            e.printStackTrace();
            fail();
        }
    }

    /**
     * A pure library check with no network: toInt must read "05" as 5.
     */
    public void testNumberUtils() {
        assertEquals(5, NumberUtils.toInt("05"));
    }

    public void testLogin() throws Exception {
        new ClientService(new Host(System.getProperty("tmc.host", "http://dev.sme.example"))).login("13800000000", "test-password");

        try {
            GetVerifycodeResponse response = trainClientService.getVerifyCode();
            // showVerifyCode decodes the image and blocks this thread until OK is pressed; only
            // then does getInputCode return the typed text.
            VerifyCodeDialog dialog = new VerifyCodeDialog();
            dialog.showVerifyCode(response.getData().getVerifyCode());
            assertNotNull(response);
            GetVerifycodeResponse.Data data = response.getData();
            assertNotNull(data);

            // The utoken and the typed code come from the same verify-code reply and must be sent
            // together.
            Response loginResponse = trainClientService.login(data.getUtoken(), dialog.getInputCode());
            assertNotNull(loginResponse);
            assertEquals(0, loginResponse.getCode());
        } catch (IOException e) {
            e.printStackTrace();
            fail();
        }
    }

    public void testGetLeftTickets() throws Exception {
        new ClientService(new Host(System.getProperty("tmc.host", "http://dev.sme.example"))).login("13800000000", "test-password");

        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Adding to DAY_OF_YEAR rolls over month and year ends, so the search is always two days
        // ahead.
        calendar.add(Calendar.DAY_OF_YEAR, 2);
        String date = DateFormatUtils.format(calendar, DATE_PATTERN);

        GetLeftTicketResponse response = trainClientService.getTrainSheets(null, "成都", "北京", date);

        assertNotNull(response);

        assertEquals(0, response.getCode());

        List<GetLeftTicketResponse.TrainSchedule> data = response.getData();
        assertNotNull(data);
        // The route must return at least one train for the test to pass.
        assertTrue(data.size() > 0);
    }

    public void testCheckLogin() throws Exception {
        new ClientService(new Host(System.getProperty("tmc.host", "http://dev.sme.example"))).login("13800000000", "test-password");

        try {
            GetVerifycodeResponse response = trainClientService.getVerifyCode();
            VerifyCodeDialog dialog = new VerifyCodeDialog();
            dialog.showVerifyCode(response.getData().getVerifyCode());
            assertNotNull(response);
            GetVerifycodeResponse.Data data = response.getData();
            assertNotNull(data);
            // The login reply is not checked here; only checkLogin's code is asserted.
            trainClientService.login(data.getUtoken(), dialog.getInputCode());

            Response checkLoginResponse = trainClientService.checkLogin();
            assertNotNull(checkLoginResponse);
            assertEquals(0, checkLoginResponse.getCode());
        } catch (IOException e) {
            e.printStackTrace();
            fail();
        }
    }
    
    public void testGetAddCustomerResponseStream() throws Exception {
        new ClientService(new Host(System.getProperty("tmc.host", "http://dev.sme.example"))).login("13800000000", "test-password");

        AddCustomerParam param;
		try {
			param = new AddCustomerParam();
			param.setName("张三");
			param.setCertificateType("IDENTITY_CARD");
			param.setCertificateCode("110101199001010000");
			param.setGender("M");
			param.setVisibleFlag(true);
			param.setId("88609a55e2b33b5d884f6d644a9122e1");
			// Sends through the static Network helper instead of trainClientService, and only
			// prints the reply, so the test passes unless an exception is thrown.
			String responseText = Network.sendRequestAndGetResponse(AddCustomerRequest.getRequest(param));
			System.out.println("testGetAddCustomerResponseStream() -- responseText is " + responseText);
		} catch (IOException e) {
			e.printStackTrace();
			fail();
		}
    }
    
    public void testGetQueryOrderListStream() throws Exception {
    }
}
