// Stand-in for the maker's install-channel SDK (com.cs.bd.buychannel): told of a changed channel.
package com.cs.bd.buychannel;

public interface g {

    void a(String channel);
}
