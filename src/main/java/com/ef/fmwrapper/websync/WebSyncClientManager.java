/*
 * Process-wide registry that creates one websync Client per URL on first request and returns that
 * same Client afterwards.
 */
package com.ef.fmwrapper.websync;

import fm.websync.Client;

import java.util.HashMap;
import java.util.Map;

public class WebSyncClientManager
{
  private static WebSyncClientManager instance = null;

  private Map<String, Client> clients = new HashMap<>();

  private WebSyncClientManager()
  {

  }

  public static synchronized WebSyncClientManager getInstance()
  {
    if(instance == null)
    {
      instance = new WebSyncClientManager();
    }

    return instance;
  }

  /**
   * Drops all clients and the singleton, so the next getInstance builds a new, empty manager.
   */
  public void clear()
  {
    clients.clear();
    clients = null;
    instance = null;
  }

  public Client getWebSyncClient(String url)
  {
    if(clients.get(url) == null)
    {
      // If the constructor throws, the trace is printed, nothing is stored and null is returned.
      try
      {
        Client webSyncClient = new Client(url);
        clients.put(url, webSyncClient);
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }

    return clients.get(url);
  }

}
