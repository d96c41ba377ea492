/*
 * Checks the packet framing in ProtocolInferface. wrapper turns a PBObject into bytes,
 * parserProtocolEntity reads one packet off a stream, and parserBody decodes it back into a
 * PBObject with its entity. Header fields, sequence numbers and the entity must survive the round
 * trip, and a large body must go through the compressed path.
 */
package cn.com.prinofen.protobuf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.com.prinofen.protobuf.account.Reg2RspCredential;
import cn.com.prinofen.protobuf.account.Reg2V502ReqArgs;
import cn.com.prinofen.protobuf.account.Reg2V502RspArgs;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtocolInferfaceTest {

    /**
     * Frames one packet, reads it back, and asserts the stream then yields null, so the wrapped
     * bytes hold exactly one packet whose declared length uses them all.
     */
    private static PBObject roundTrip(PBObject pb) throws Exception {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(ProtocolInferface.wrapper(pb));
        ByteArrayInputStream in = new ByteArrayInputStream(stream.toByteArray());
        ProtocolInferface.ProtocolEntity packet = ProtocolInferface.parserProtocolEntity(in);
        assertNull(ProtocolInferface.parserProtocolEntity(in));
        return ProtocolInferface.parserBody(packet);
    }

    @Test
    public void largeLoginRequestIsCompressedAndParsed() throws Exception {
        StringBuilder statistics = new StringBuilder();
        // Repeats the nine-character token until there are at least 2000 characters: 223 copies
        // give 2007, enough for the body to be compressed.
        while (statistics.length() < 2000)
            statistics.append("net=wifi;");
        Reg2V502ReqArgs req = new Reg2V502ReqArgs();
        req.setStatistics(statistics.toString());
        PBObject pb = new PBObject(10202, (byte) 2, false, 10001, ClientInfoMap.CLIENT_TYPE, "5.2.1");
        // 40000 does not fit a signed short, so the cast wraps it to -25536; the check below
        // compares against the same cast.
        pb.setMsgId((short) 40000);
        pb.setEntity(req);

        byte[] wire = ProtocolInferface.wrapper(pb);
        // The low bit of byte 15 is the compression flag checked here. The first two bytes, read
        // as an unsigned short, carry the full packet length.
        assertEquals(1, wire[15] & 1);
        assertEquals(wire.length, BitConverter.getUshort(wire, 0));

        PBObject back = roundTrip(pb);
        assertEquals(10202, back.getCMD());
        assertEquals(10001, back.getUserId());
        assertEquals((short) 40000, back.getSeq());
        // A request comes back with format 0, while the response below, built with the response
        // flag true, comes back as 128.
        assertEquals(0, back.getFormat());
        assertEquals(statistics.toString(), ((Reg2V502ReqArgs) back.getEntity()).getStatistics());
    }

    @Test
    public void parsedPacketKeepsClientTypeAndVersion() throws Exception {
        Reg2V502ReqArgs req = new Reg2V502ReqArgs();
        req.setStatistics("net=wifi;");
        PBObject pb = new PBObject(10202, (byte) 2, false, 10001, ClientInfoMap.CLIENT_TYPE, "5.2.1");
        pb.setEntity(req);

        PBObject back = roundTrip(pb);
        assertEquals(ClientInfoMap.CLIENT_TYPE, back.getClientType());
        // Only the first two parts of the version "5.2.1" come back, as "5.2".
        assertEquals("5.2", back.getClientVersion());
    }

    @Test
    public void loginResponseKeepsSeqAndIsReadAsTheLoginReadsIt() throws Exception {
        short requestSeq = 513;
        Reg2V502RspArgs rsp = new Reg2V502RspArgs();
        rsp.setStatusCode(200);
        rsp.setTimeOut(180);
        List<Reg2RspCredential> credentials = new ArrayList<Reg2RspCredential>();
        for (String domain : new String[] { "127.0.0.1", "prinofen.com.cn" }) {
            Reg2RspCredential credential = new Reg2RspCredential();
            credential.setDomain(domain);
            credential.setC("c-" + domain);
            credentials.add(credential);
        }
        rsp.setCredentials(credentials);
        PBObject response = new PBObject(10202, (byte) 2, true, 10001, ClientInfoMap.CLIENT_TYPE, "5.2.1");
        // The response carries the request's sequence number, 513, and the parsed packet must keep
        // it.
        response.setResponseSeq(requestSeq);
        response.setEntity(rsp);

        PBObject back = roundTrip(response);
        assertEquals((byte) 128, back.getFormat());
        assertEquals(requestSeq, back.getSeq());
        // read as the login does: status, keep-alive period, one credential per domain
        Reg2V502RspArgs read = (Reg2V502RspArgs) back.getEntity();
        assertEquals(200, read.getStatusCode());
        assertEquals(180, read.getTimeOut());
        Map<String, String> byDomain = new HashMap<String, String>();
        for (Reg2RspCredential credential : read.getCredentials())
            byDomain.put(credential.getDomain(), credential.getC());
        assertEquals("c-prinofen.com.cn", byDomain.get("prinofen.com.cn"));
        assertEquals(2, byDomain.size());
    }
}
