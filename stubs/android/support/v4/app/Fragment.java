// Stand-in for the Support Library's Fragment: arouter-compiler 1.5.2 looks this type up by name
// (a Gradle build's jetifier rewrites that lookup to AndroidX). Nothing uses it at run time.
package android.support.v4.app;

public class Fragment {
}
