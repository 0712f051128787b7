/*
 * Starts the webapp under src/main/webapp in an embedded Jetty server before each test, stops it
 * after, and checks the servlets' HTML over real HTTP requests. The tests expect the setter page
 * to report the stored count and then store one more, and the getter page to report the current
 * count. Each test gets a new server, so every count starts at zero.
 */
package interval;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
* Runs both servlets through web.xml in a fresh Jetty server on a free port
*/

public class ContextAttributeTest {

  private Server server;

  @Before
  public void start() throws Exception {
    // Port 0 lets the operating system pick a free port, which get reads back later.
    server = new Server(0);
    server.setHandler(new WebAppContext("src/main/webapp", "/"));
    server.start();
  }

  @After
  public void stop() throws Exception {
    server.stop();
  }

  private String get(String path) throws Exception {
    int port = ((ServerConnector)server.getConnectors()[0]).getLocalPort();
    try (Scanner in = new Scanner(new URL("http://localhost:"+port+path).openStream())) {
      // The \A delimiter matches only at the start of input, so next returns the whole response
      // body as one token.
      return in.useDelimiter("\\A").next();
    }
  }

  @Test
  public void getterShowsZeroUntilSetThenTheCount() throws Exception {
    assertThat(get("/ContextGetAttribute"), containsString("retrieved: 0<BR>"));
    get("/ContextSetAttribute");
    get("/ContextSetAttribute");
    assertThat(get("/ContextGetAttribute"), containsString("retrieved: 2<BR>"));
  }

  @Test
  public void setterShowsOldThenNewCount() throws Exception {
    String first = get("/ContextSetAttribute");
    assertThat(first, containsString("server info: jetty/9.4"));
    assertThat(first, containsString("retrieved: 0<BR>"));
    assertThat(first, containsString("'calledCount' to: 1"));
    String second = get("/ContextSetAttribute");
    assertThat(second, containsString("retrieved: 1<BR>"));
    assertThat(second, containsString("'calledCount' to: 2"));
  }

  @Test
  public void setterLosesNoCountUnderConcurrentCalls() throws Exception {
    ExecutorService pool = Executors.newFixedThreadPool(20);
    for (int i = 0; i < 400; i++) {
      // The lambda returns a value, so it is a Callable and may throw get's checked exception.
      pool.submit(() -> get("/ContextSetAttribute"));
    }
    pool.shutdown();
    pool.awaitTermination(1, TimeUnit.MINUTES);
    // Twenty threads share 400 calls, so 400 here means no increment was lost.
    assertThat(get("/ContextGetAttribute"), containsString("retrieved: 400<BR>"));
  }
}
