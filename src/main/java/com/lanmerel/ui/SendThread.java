/*
 * Sends one "IMM" request over the shared socket and then ends. The request goes to the host and
 * port in the DISCOVERY_TARGET system property when it is set; otherwise it goes to port 8083 at
 * the broadcast address of the first non-loopback interface that has one. If no broadcast address
 * is found, nothing is sent. IO errors are only logged.
 */
package com.lanmerel.ui;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

class SendThread extends Thread {

    static final String DISCOVERY_TARGET = "lanmerel.player.discovery";

    private DatagramSocket socket;

    SendThread(DatagramSocket socket) {
        this.socket = socket;
    }

    @Override
    public void run() {
        super.run();

        //发送给所有设备
        byte[] data = "IMM".getBytes();

        DatagramPacket packet = null;
        try {
            // 8083 is the port the activity binds and the players are addressed on. The setting
            // DISCOVERY_TARGET ("host:port") sends the request to one player instead, e.g. a
            // stand-in on this machine.
            String target = System.getProperty(DISCOVERY_TARGET);
            if (target != null) {
                // The split uses the last colon, so "::1:9000" gives host "::1" and port 9000. A
                // value without a colon, or with a non-numeric port, throws an unchecked exception
                // here, which the IOException handler does not catch.
                int colon = target.lastIndexOf(':');
                packet = new DatagramPacket(data, data.length, InetAddress.getByName(target.substring(0, colon)),
                        Integer.parseInt(target.substring(colon + 1)));
            } else {
                InetAddress broadcast = getBroadcast();
                if (broadcast == null) {
                    return;
                }
                packet = new DatagramPacket(data, data.length, broadcast, 8083);
            }
            socket.send(packet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public InetAddress getBroadcast() throws SocketException {
        // Only IPv4 interface addresses carry a broadcast address; for IPv6 addresses
        // InterfaceAddress.getBroadcast returns null, so they are skipped below.
        System.setProperty("java.net.preferIPv4Stack", "true");
        Enumeration<NetworkInterface> niEnum = NetworkInterface.getNetworkInterfaces();
        while (niEnum.hasMoreElements()) {
            NetworkInterface ni = niEnum.nextElement();
            // The first match in the order the system lists interfaces is returned, so on a device
            // with several networks only one of them is reached.
            if (!ni.isLoopback()) {
                for (InterfaceAddress interfaceAddress : ni.getInterfaceAddresses()) {
                    if (interfaceAddress.getBroadcast() != null) {
                        return interfaceAddress.getBroadcast();
                    }
                }
            }
        }
        // A null result makes run return without sending anything.
        return null;
    }
}
