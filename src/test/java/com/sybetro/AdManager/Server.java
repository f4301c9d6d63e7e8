/*
 * Answers the app's HTTP traffic in tests: a MockWebServer bound to the proxy port hands each
 * request to dispatch. dispatch records the request as its URL and body joined by a space and
 * replies with the first matching canned answer or an empty 200. Tests read m_requests through
 * await, find and count, and waitFor polls any condition while idling the main looper. decode
 * reverses the app's encoding of a cont= body.
 */
package com.sybetro.AdManager;

import static org.junit.Assert.fail;

import com.sybetro.k1to50.Game;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

// 게임 서버 대신: 프록시 포트에서 요청을 "URL 본문"으로 기록하고, URL 조각에 맞는 답을 준다(없으면 빈 200).
public class Server extends Dispatcher {

    final MockWebServer m_pServer = new MockWebServer();
    /**
     * Maps a URL fragment to a response body; any request whose URL contains the key gets that
     * body.
     */
    final Map<String, String> m_answers = new HashMap<String, String>();
    /**
     * Filled on the server thread and read on the test thread, hence the synchronized list.
     */
    final List<String> m_requests = Collections.synchronizedList(new ArrayList<String>());

    Server() throws IOException {
        m_pServer.setDispatcher(this);
        // The port comes from the http.proxyPort system property, so requests the app sends
        // through that proxy land here with the absolute URL as the request target.
        m_pServer.start(InetAddress.getByName("127.0.0.1"), Integer.getInteger("http.proxyPort"));
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String szURL = request.getRequestLine().split(" ")[1];
        m_requests.add(szURL + " " + request.getBody().readUtf8());
        // HashMap order decides which key wins when several match, so keys must not overlap.
        for (Map.Entry<String, String> answer : m_answers.entrySet()) {
            if (szURL.contains(answer.getKey())) {
                return new MockResponse().setBody(answer.getValue());
            }
        }
        // An empty 200 for anything unmatched.
        return new MockResponse();
    }

    // 조각을 담은 요청이 올 때까지 기다린다
    String await(String szPart) {
        waitFor(() -> find(szPart) != null);
        return find(szPart);
    }

    String find(String szPart) {
        // Streaming a synchronized list needs its lock held, or dispatch could add an entry during
        // the walk.
        synchronized (m_requests) {
            return m_requests.stream().filter(r -> r.contains(szPart)).findFirst().orElse(null);
        }
    }

    long count(String szPart) {
        synchronized (m_requests) {
            return m_requests.stream().filter(r -> r.contains(szPart)).count();
        }
    }

    void stop() throws IOException {
        m_pServer.shutdown();
    }

    // 메인 루퍼를 돌리며 조건이 설 때까지 기다린다
    static void waitFor(BooleanSupplier condition) {
        // At most 250 rounds with 20 ms sleeps, about five seconds plus idling time, before
        // failing.
        for (int i = 0; i < 250; i++) {
            Game.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    // GetEncode의 역: 이스케이프를 풀고, base64를 풀고, 각 바이트에 10을 더하고, base64를 다시 푼다
    static String decode(String szBody) {
        // %25 is undone last so that an escaped %2B in the text turns back into %2B rather than +.
        String szEnc = szBody.substring("cont=".length()).replace("%2B", "+").replace("%26", "&").replace("%25", "%");
        byte[] szFirst = Base64.getDecoder().decode(szEnc);
        for (int i = 0; i < szFirst.length; i++) {
            // Byte addition wraps on overflow.
            szFirst[i] += 10;
        }
        return new String(Base64.getDecoder().decode(szFirst));
    }
}
