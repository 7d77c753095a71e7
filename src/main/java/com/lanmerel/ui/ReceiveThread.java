/*
 * Loops on the shared socket, reading one datagram of up to 1024 bytes at a time. Empty datagrams
 * and the bare "IMM" request text are skipped. Every other datagram is parsed as XML into an
 * ImmClientBean and sent to the handler in a Bundle under "IMM". The loop ends only when the
 * socket is closed, either here after a timeout or IO error, or by the activity's onDestroy. A
 * parse error skips just that datagram.
 */
package com.lanmerel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.lanmerel.bean.ImmClientBean;

import java.io.IOException;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class ReceiveThread extends Thread {

    private DatagramSocket socket;
    private Handler handler;

    ReceiveThread(DatagramSocket socket, Handler handler) {
        this.socket = socket;
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();

        do {
            // The only exit from the loop.
            if (socket.isClosed()) {//即socket关闭的标志
                break;
            }

            // A datagram longer than 1024 bytes is cut to its first 1024 bytes.
            byte[] buff = new byte[1024]; //只取前面1024 byte数据作为socket接收端的数据
            DatagramPacket packet = new DatagramPacket(buff, buff.length);

            try {
                socket.receive(packet);

                // Decodes only the bytes actually received, using offset and length, with the
                // platform default charset.
                String data = new String(packet.getData(), packet.getOffset(), packet.getLength());
                // "IMM" is the request SendThread sends to port 8083, and it can arrive on this
                // same socket, so it must not be parsed as a reply.
                if (!data.isEmpty() && !data.equals("IMM")) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    ImmClientBean client = readEntry(data);
                    bundle.putParcelable("IMM", client);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
                socket.close();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        } while (true);
    }

    /**
     * Walks the parse events and fills a field for each known start tag, at any depth, using that
     * tag's text; unknown tags are ignored, and missing tags leave their fields unset. For
     * example, "<p><id>7</id><name>A</name></p>" gives id "7" and name "A". nextText throws
     * XmlPullParserException if a known tag contains child elements.
     */
    private ImmClientBean readEntry(String data) throws IOException, XmlPullParserException {
        ImmClientBean client = new ImmClientBean();
        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(new StringReader(data));                //设置输入流

        int eventType = parser.getEventType();
        while (XmlPullParser.END_DOCUMENT != eventType) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    switch (parser.getName()) {
                        case "version":
                            client.setVersion(parser.nextText());
                            break;
                        case "id":
                            client.setId(parser.nextText());
                            break;
                        case "name":
                            client.setName(parser.nextText());
                            break;
                        case "status":
                            client.setStatus(parser.nextText());
                            break;
                        case "schedule":
                            client.setSchedule(parser.nextText());
                            break;
                        case "program":
                            client.setProgram(parser.nextText());
                            break;
                        case "free_space":
                            client.setFree_space(parser.nextText());
                            break;
                        case "server_ip":
                            client.setServer_ip(parser.nextText());
                            break;
                        case "server_port":
                            client.setServer_port(parser.nextText());
                            break;
                        case "server_status":
                            client.setServer_status(parser.nextText());
                            break;
                        case "mqtt_status":
                            client.setMqtt_status(parser.nextText());
                            break;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            // After nextText, the parser sits on that element's END_TAG, and next moves past it.
            eventType = parser.next();
        }

        return client;
    }
}
