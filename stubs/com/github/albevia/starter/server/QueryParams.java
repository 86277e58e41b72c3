// Stand-in for the maker's helper library (com.github.albevia.starter), written from this app's
// calls alone.
package com.github.albevia.starter.server;

/**
 * What a query is sent to.
 */
public class QueryParams {

  private final String url;

  private QueryParams(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

  public static class Builder {

    private final String url;

    public Builder(String url) {
      this.url = url;
    }

    public QueryParams build() {
      return new QueryParams(url);
    }
  }
}
