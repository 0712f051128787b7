package interval;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* Simple Context Attribute Setter.  
* Increments a counter in the servlet context
*/

public class ContextSetAttribute extends HttpServlet {
 
 /**
 * Handles get calls
 */
 
  public void doGet(HttpServletRequest req1, HttpServletResponse res1)
    throws ServletException, IOException {
    res1.setContentType("text/html");
    PrintWriter out1 = res1.getWriter();
    // Setup Html
    out1.println("<HTML><TITLE>SetContextAttribute</TITLE><BODY>");
    out1.println("<H4>ServletContext example - Attribute Setter</H4><HR>");

    // Last called count
    int tmpcalled=0;  
    
    // Get context
    ServletContext context = getServletContext();
    
    // One call at a time reads, raises and shows the count, so no increment is lost
    synchronized (context) {
      // Try to get the count attribute
      if (context.getAttribute("calledCount") != null) {
        tmpcalled = ((Integer)context.getAttribute("calledCount")).intValue();
      }

      // Print server info
      out1.println("ServletContext, server info: "+context.getServerInfo()+"<BR>");    
      // getRealPath can return null when the application is not on disk, and the page then shows
      // null.
      out1.println("ServletContext, real path: "+context.getRealPath("")+"<BR>");    
    
      // And present this value
      out1.println("The attribute 'calledCount' value we retrieved: "+tmpcalled+"<BR>");
      // Incremented after printing, so the page shows the old count, then the new one.
      tmpcalled++;
      // Stored as an Integer because ContextGetAttribute casts it. The first call finds no attribute
      // and stores 1; the next reads 1 and stores 2.
      context.setAttribute("calledCount",new Integer(tmpcalled));

      // And present this
      out1.println("We set the ServletContext attribute 'calledCount' to: "+context.getAttribute("calledCount"));
    }

    out1.println("</BODY></HTML>");
    out1.close();
  }

  }
