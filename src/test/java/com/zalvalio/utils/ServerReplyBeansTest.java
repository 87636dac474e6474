/*
 * Drives the retail and business Retrofit interfaces against a local JDK HTTP server that returns
 * a canned JSON body. It then checks the request path and the bean fields read from the reply.
 */
package com.zalvalio.utils;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.zalvalio.bean_btb.TestApiGetOrderList;
import com.zalvalio.beans.HomeData;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import retrofit2.Retrofit;

/**
 * A server reply, in the JSON names the shop server sends, read into the beans through the app's own
 * Retrofit and Gson setup (HttpEngine / NetWork). Their base URLs are fixed constants, so the test
 * only swaps the host of the app's Retrofit (newBuilder keeps its converter and client).
 */
public class ServerReplyBeansTest {

    private HttpServer server;
    /**
     * The body that requests get; each test sets it before calling, and the handler reads it on
     * the server's thread.
     */
    private String reply;
    /**
     * Path of the latest request, recorded by the handler so a test can check which endpoint its
     * call reached.
     */
    private String path;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which local() reads back; a backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler under "/" answers every path with the same body, so the recorded path is
        // what tells the endpoints apart.
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The length is the UTF-8 byte count, not the character count: each Chinese character
            // in the replies takes three bytes.
            exchange.sendResponseHeaders(200, body.length);
            // Closing the body stream ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Retrofit local(Retrofit app) {
        // The trailing slash is needed because Retrofit rejects a base URL whose path does not end
        // in one.
        return app.newBuilder().baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/").build();
    }

    @Test
    public void retailHomeReplyReadsIntoHomeData() throws Exception {
        // Keys keep the server's spelling, such as adv_BlockID and Ativityname, and the read below
        // has to map them onto the bean.
        reply = "{\"status\":true,\"code\":30000,\"msg\":\"success\",\"data\":[{\"ID\":1,\"Name\":\"圣诞节\","
                + "\"EndTime\":\"2018-12-31T00:00:00\",\"SortNo\":3,\"Url\":\"51\",\"Pic\":\"a.jpg\",\"ExtField\":\"0\","
                + "\"adv_BlockID\":6,\"listAtivityName\":[{\"Ativityname\":\"会员享85折\"}]}]}";
        HomeData home = local(HttpEngine.getNetWorkInstance()).create(HttpEngineInterface.class)
                .getHomeData("", "", "", "", "", 1).execute().body();
        assertEquals("/BtCApi/Home/GetHomePageImg", path);
        assertEquals(30000, home.getCode());
        HomeData.DataBean banner = home.getData().get(0);
        assertEquals(3, banner.getSortNo());
        assertEquals("圣诞节", banner.getName());
        assertEquals("a.jpg", banner.getPic());
        assertEquals("51", banner.getUrl());
        // EndTime comes back as the same string, unparsed.
        assertEquals("2018-12-31T00:00:00", banner.getEndTime());
        assertEquals("0", banner.getExtField());
        assertEquals(6, banner.getAdv_BlockID());
        assertEquals("会员享85折", banner.getListAtivityName().get(0).getAtivityname());
    }

    @Test
    public void businessOrderListReplyReadsIntoTestApiGetOrderList() throws Exception {
        reply = "{\"code\":30000,\"msg\":\"ok\",\"data\":{\"rows\":[{\"Orderid\":57,\"Number\":\"B2019001\",\"OrderState\":101,"
                + "\"PayState\":0,\"PayWayChildID\":4,\"OrderDate\":\"2019-01-02\",\"OrderMoney\":99.5,\"Freight\":8.0,"
                + "\"OrderProduct\":[{\"ProductId\":12,\"ProductName\":\"干红\",\"ProductImg\":\"p.jpg\",\"Quantity\":2,"
                + "\"UserPrice\":45.75,\"ProductComment\":1}]}]}}";
        TestApiGetOrderList list = local(NetWork.getNetWorkInstance()).create(HttpInterface.class)
                .getOrderListInfo("sortstr", "12", -1, 0, 10, "s", "v").execute().body();
        // NetWork reaches the business paths under /BtBApi, while HttpEngine above reached
        // /BtCApi.
        assertEquals("/BtBApi/User/GetUserOrderList", path);
        assertEquals(30000, list.getCode());
        TestApiGetOrderList.DataBean.RowsBean row = list.getData().getRows().get(0);
        assertEquals(57, row.getOrderid());
        assertEquals("B2019001", row.getNumber());
        assertEquals(101, row.getOrderState());
        assertEquals(4, row.getPayWayChildID());
        // A delta of 0 works because 99.5, 8.0 and 45.75 are exact binary fractions, so the parsed
        // doubles equal the literals.
        assertEquals(99.5, row.getOrderMoney(), 0);
        assertEquals(8.0, row.getFreight(), 0);
        TestApiGetOrderList.DataBean.RowsBean.OrderProductBean product = row.getOrderProduct().get(0);
        assertEquals(12, product.getProductId());
        assertEquals("p.jpg", product.getProductImg());
        assertEquals(2, product.getQuantity());
        assertEquals(45.75, product.getUserPrice(), 0);
        assertEquals(1, product.getProductComment());
    }
}
