package appstart;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import junit.framework.TestCase;
import junit.framework.TestFailure;
import junit.framework.TestResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The first commit's JUnit 3 tests of the service classes (product.sme and product.matrix
 * ClientServiceTest / TrainClientServiceTest) run against the TMC stand-in through tmc.host. Left out:
 * sme.ClientServiceTest testGetFlightOrders (asserts false), testConfirmOrder and testCancelOrder (their
 * testBookFlight gives null); sme.TrainClientServiceTest testLogin and testCheckLogin (they wait for a person to
 * type the code shown in a window), testGetVerifyCode (its request class is still missing) and
 * testGetAddCustomerResponseStream (sends through Network before anything set Request.HOST); matrix.ClientServiceTest
 * testGetFlightList (reads one order from the order-list path) and testCancelOrder (a fixed order id of a live server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductServicesTest {

    @Before
    public void server() throws Exception {
        AppDriver.server();
    }

    private static void run(String type, String... methods) throws Exception {
        Class<?> tests = Class.forName(type);
        List<String> failed = new ArrayList<>();
        for (String method : methods) {
            TestCase test = (TestCase) tests.getDeclaredConstructor().newInstance();
            test.setName(method);
            TestResult result = new TestResult();
            test.run(result);
            for (TestFailure f : Collections.list(result.errors())) {
                failed.add(method + ": " + f.trace());
            }
            for (TestFailure f : Collections.list(result.failures())) {
                failed.add(method + ": " + f.trace());
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }

    @Test
    public void smeClientService() throws Exception {
        run("com.jalvetix.product.sme.ClientServiceTest", "testGetCityVersion", "testLogin", "testGetFlight",
                "testGetFlightOrderTagType", "testGetCustomer", "testGetEmployee", "testUpdateEmployee",
                "testGetPassenger", "testGetOrder");
    }

    @Test
    public void smeTrainClientService() throws Exception {
        run("com.jalvetix.product.sme.TrainClientServiceTest", "testNumberUtils", "testGetLeftTickets",
                "testGetQueryOrderListStream");
    }

    @Test
    public void matrixClientService() throws Exception {
        run("com.jalvetix.product.matrix.ClientServiceTest", "testGetFlight", "testGetFlightOrders", "testBookFlight",
                "testGetContactUser", "testGetOrder", "testGetInsurance");
    }

    @Test
    public void matrixTrainClientService() throws Exception {
        run("com.jalvetix.product.matrix.TrainClientServiceTest", "testGetTrainSchedule", "testGetTrainSheet",
                "testGetRefundVerifycode", "testSearchOrders", "testGetOrderQueueCount");
    }
}
