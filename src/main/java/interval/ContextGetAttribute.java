package interval;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* Simple Context Attribute Getter.  
* Retrieves a counter from the servlet context
*/

public class ContextGetAttribute extends HttpServlet {

/**
* Handles get calls
*/

  public void doGet(HttpServletRequest req1, HttpServletResponse res1)
    throws ServletException, IOException {
    // Set before getWriter so the writer uses this content type.
    res1.setContentType("text/html");
    PrintWriter out1 = res1.getWriter();
    // Setup Html
    out1.println("<HTML><TITLE>SetContextAttribute</TITLE><BODY>");
    out1.println("<H4>ServletContext example - Attribute Getter</H4><HR>");

    // Getter

    // Last called count
    int tmpcalled=0;  
    
    // Get context
    ServletContext context = getServletContext();
    // Try to get the count attribute
    if (context.getAttribute("calledCount") != null) {
      // The null check makes a missing attribute read as 0. ContextSetAttribute stores an Integer
      // here; any other type under this name fails the cast.
      tmpcalled = ((Integer)context.getAttribute("calledCount")).intValue();
    }
    // And present this value
    out1.println("The attribute 'calledCount' value we retrieved: "+tmpcalled+"<BR>");
    out1.println("</BODY></HTML>");
    out1.close(); 
  }


}
