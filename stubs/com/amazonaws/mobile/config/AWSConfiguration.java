// Stand-in for the AWS Mobile SDK (com.amazonaws.mobile.config): the client's configuration.
package com.amazonaws.mobile.config;

public class AWSConfiguration {
}
