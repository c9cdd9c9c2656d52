/*
 * Prints the release version and, when the first argument is "detail", a history of builds with
 * their version strings and change notes.
 */
package com.huawei.opengw.android;

public class Version {
    /**
     * outSide version 
     */
    private static final String VERSION = "0.3.7";
    
    /**
     * main method
     * if add args detail, the subVersion will print
     */
    public static void main(String[] args) {
        System.out.println(VERSION);
        // Checking the length first keeps args[0] from throwing when no arguments are given; the
        // match is exact and case-sensitive.
        if (args.length > 0 && args[0].equals("detail")) {
            // Each row holds a build name followed by two version strings and any number of notes,
            // so rows differ in length.
            String[][] infos = {
                {
                    "R00C01LLGW01B18",
                        "1.0.1",
                        "0.3.6",
                        "修改返回1 null错误和一些魔鬼数字"
                        
                },
                {
                    "R00C01LLGW01B18+",
                        "1.0.2",
                        "0.3.7",
                        "1、 需要提供设置超时时间的接口，并增加超时异常：现在没有超时时间，客户端接口很长时间才有返回，体验不好",
                        "2、  对于可选参数，客户端传入null，转成字符串后，对应字段变成了空字符串，导致报参数错误"
                }
            };
            for (String[] onceInfo : infos) {
                System.out.println("----------------------------------------------");
                System.out.println(onceInfo[0]);
                // Starting at 1 skips the build name printed above, so the second row prints items
                // 1 to 4.
                for (int i = 1; i < onceInfo.length; i++) {
                    System.out.println("    " + i + "." + onceInfo[i]);
                }
            }
        }
    }
    
}
