// Stand-in for afinal's AjaxParams: own code; the app only passes it along, never builds or fills one.
package net.tsz.afinal.http;

public class AjaxParams {
}
